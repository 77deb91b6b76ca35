/*
 * Builds one Button step by step. The constructor creates the button on the given context, each
 * setter applies its change to that button at once and returns the builder for chaining, and build
 * hands back the same instance.
 */
package com.veltatec.other;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

public class ButtonBuilder {
	private Context context;
	private Button button;

	public ButtonBuilder(Context context) {
		this.context = context;
		button = new Button(context);
	}

	public ButtonBuilder setLayoutParams(ViewGroup.LayoutParams params) {
		button.setLayoutParams(params);
		return this;
	}

	public ButtonBuilder setEnabled(boolean enabled) {
		button.setEnabled(enabled);
		return this;
	}

	public ButtonBuilder setText(String text) {
		button.setText(text);
		return this;
	}

	public ButtonBuilder setTextColor(int color) {
		button.setTextColor(color);
		return this;
	}

	public ButtonBuilder setTextSize(float size) {
		button.setTextSize(size);
		return this;
	}

	public ButtonBuilder setGravity(int gravity) {
		button.setGravity(gravity);
		return this;
	}

	/** Asset images for the normal and the pressed state. */
	public ButtonBuilder setBackground(String normalImage, String pressedImage) {
		// The two asset names go to ButtonDrawables in the reverse of this method's parameter
		// order, with the pressed image first.
		ButtonDrawables.setButtonBackground(context, button, pressedImage, normalImage);
		return this;
	}

	/**
	 * Each call returns the same Button. Adding it to a second parent fails, because an Android
	 * view can have only one parent.
	 */
	public Button build() {
		return button;
	}
}
