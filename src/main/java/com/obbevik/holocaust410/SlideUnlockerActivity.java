/*
 * Shows a full-screen lock view over the system lock. It disables the keyguard, shows the time and
 * date, and handles a drag on the slider. The touch listener moves the slider by how far the
 * finger has moved since it went down, limited to the track. Letting go at the end of the track
 * unlocks, which plays the sound and vibrates when those settings are on, then finishes. Letting
 * go anywhere else snaps the slider back to the start.
 */
package com.obbevik.holocaust410;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock screen: a clock over the cycling backgrounds and a slider that unlocks at the end of
 * its track.
 */
public class SlideUnlockerActivity extends Activity {
	private ImageView m_track;
	private ImageView m_slider;
	private MaskedTextView m_maskedText;
	/**
	 * Raw screen x at ACTION_DOWN; each move is measured from here, not from the slider's left
	 * edge.
	 */
	private float m_downX;
	/**
	 * The slider's current left margin, which ACTION_UP checks to decide whether to unlock.
	 */
	private int m_offset = 0;

	private View.OnTouchListener sliderTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Computed on every event from the current widths: a 400 px track with an 80 px slider
			// gives end = 320.
			int end = m_track.getWidth() - m_slider.getWidth();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_downX = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Clamped to 0..end: a drag 500 px to the right stops at 320, and a drag to the
				// left stays at 0.
				moveSlider(Math.max(0, Math.min(end, (int) (event.getRawX() - m_downX))));
				break;
			case MotionEvent.ACTION_UP:
				// Only a slider pushed fully to the end unlocks; any shorter drag returns it to 0.
				if (m_offset >= end) {
					unlock();
				} else {
					moveSlider(0);
				}
				break;
			}
			// Consuming every event keeps the MOVE and UP events of the gesture coming to this
			// listener.
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.saver_view);

		// SleepListenService re-enables it with the same lock when it stops
		SleepListenService.keyguardLock(this).disableKeyguard();

		m_track = (ImageView) findViewById(R.id.imtrack);
		m_slider = (ImageView) findViewById(R.id.imslider);
		m_slider.setOnTouchListener(sliderTouch);
		m_maskedText = new MaskedTextView(this);
		// the text starts right of the slider
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
		lp.leftMargin = m_slider.getLayoutParams().width;
		((ViewGroup) m_track.getParent()).addView(m_maskedText, 1, lp);
	}

	@Override
	public void onResume() {
		super.onResume();
		Date now = new Date();
		((TextView) findViewById(R.id.tvtime)).setText(new SimpleDateFormat("HH:mm").format(now));
		((TextView) findViewById(R.id.tvdate)).setText(new SimpleDateFormat("EEEE, d MMMM").format(now));
		// Starts the moving text only while the screen is visible; onPause stops it again.
		m_maskedText.setStart(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		m_maskedText.setStart(false);
	}

	private void moveSlider(int offset) {
		// Stored as well as applied, so ACTION_UP reads the last clamped position.
		m_offset = offset;
		((FrameLayout.LayoutParams) m_slider.getLayoutParams()).leftMargin = offset;
		m_slider.requestLayout();
	}

	private void unlock() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Both options default to off when the preference has never been set.
		if (sp.getBoolean("slide_voice", false)) {
			MediaPlayer.create(this, R.raw.iphone_unlock).start();
		}
		if (sp.getBoolean("slide_vibrate", false)) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
		}
		// Finishing the activity is what unlocks; nothing else is torn down here.
		finish();
	}
}
