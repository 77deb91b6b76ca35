/*
 * An image button whose background is a two-image state drawable built by ButtonDrawables;
 * setImage loads another image by file name and shows it center-cropped as the button's content.
 */
package com.veltatec.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.veltatec.other.ButtonDrawables;

public class DetailDownloadButton extends ImageButton{

	public DetailDownloadButton(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.CENTER_CROP);
		setBackgroundDrawable(ButtonDrawables.createStateDrawable2(context, "dianjin_download_control_click.png", "dianjin_download_control.png"));
	}

	public void setImage(String filename){
		Drawable img = ButtonDrawables.loadDrawable(getContext(), filename);
		setImageDrawable(img);
	}
	
}
