/*
 * Lets the user tick which backgrounds are in use. Each entry in the gallery shows one picture
 * from AppConfig.BACKGROUNDS. Selecting an entry puts that picture behind the screen and sets the
 * check box from its stored flag. Tapping the box writes the new state straight back through
 * AppConfig under the same index.
 */
package com.obbevik.holocaust410;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The background picker: a gallery of the backgrounds and a check box that ticks the one shown.
 */
public class BgSelectActivity extends Activity implements PictureSelectListener {
	/**
	 * Index i matches BACKGROUNDS[i] and the stored key "bg"+i.
	 */
	private PicData[] m_pics = new PicData[AppConfig.BACKGROUNDS.length];
	private CheckBox m_check;
	/**
	 * Gallery position last reported as selected; it starts at 0 before any callback arrives.
	 */
	private int m_position = 0;

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return m_pics.length;
		}

		public Object getItem(int position) {
			return m_pics[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call and convertView is ignored, so no view is reused.
			ImageView image = new ImageView(BgSelectActivity.this);
			float density = getResources().getDisplayMetrics().density;
			// Thumbnail size in dp turned into pixels: at density 2 this gives 240x360 px, with 8
			// px padding on each side.
			image.setLayoutParams(new Gallery.LayoutParams((int) (120 * density), (int) (180 * density)));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setBackgroundColor(0xffffffff);
			image.setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
			image.setImageResource(m_pics[position].id);
			return image;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_select_view);
		// The array must be filled before the adapter is attached, because getView reads
		// m_pics[position].id.
		for (int i = 0; i < m_pics.length; i++) {
			m_pics[i] = new PicData();
			m_pics[i].id = AppConfig.BACKGROUNDS[i];
			m_pics[i].selected = AppConfig.bgSelected(this, i);
		}
		m_check = (CheckBox) findViewById(R.id.checkBox_id);
		m_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click listener runs after the box has toggled, so isChecked() already holds
				// the new state.
				checkListener(m_position);
			}
		});
		Gallery gallery = (Gallery) findViewById(R.id.gallery01);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_position = position;
				// Brings the check box in line with the entry now in view, so the next tap toggles
				// that entry's flag.
				m_check.setChecked(m_pics[position].selected);
				findViewById(R.id.background_Mainlayout).setBackgroundResource(m_pics[position].id);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void checkListener(int position) {
		// Updates the in-memory flag and the stored one together, so they stay the same if the
		// entry is selected again.
		m_pics[position].selected = m_check.isChecked();
		AppConfig.bgSelected(this, position, m_pics[position].selected);
	}
}
