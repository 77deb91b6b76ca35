/*
 * A callback that receives the list position of a picture the user has checked.
 */
package com.obbevik.holocaust410;

public interface PictureSelectListener {
	public void checkListener(int position);
}
