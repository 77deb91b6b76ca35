/*
 * Builds the view animations as ready-made AnimationSet objects, each one new on every call. The
 * slide methods pair a translation with a fade of the same length, so a view moves and fades in or
 * out together. Every set is created with shareInterpolator false, so each child keeps its own
 * interpolator. Only fadeIn and fadeOut read the Context. They use it to load the platform fade
 * resources.
 */
package com.veltatec.other;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画特效
 * 
 */
public class AnimationFactory {

	/**
	 * The X move starts one full parent width to the right (RELATIVE_TO_PARENT 1.0) and ends at
	 * the view's own place. Y does not change. For a parent 720 px wide, the view starts at +720
	 * px and fades from 0 to 1 over the same 2000 ms.
	 */
	public static AnimationSet slideInFromRight(Context context) {
		AnimationSet enterSet = new AnimationSet(false);
		TranslateAnimation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f);
		inFromRight.setDuration(2000);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(2000);
		enterSet.addAnimation(inFromRight);
		enterSet.addAnimation(alphaAnim);
		return enterSet;
	}

	/**
	 * This mirrors slideInFromRight. The view moves from its place to one parent width to the left
	 * (-1.0 of the parent) while alpha goes from 1 to 0, both over 2000 ms.
	 */
	public static AnimationSet slideOutToLeft(Context context) {
		AnimationSet outSet = new AnimationSet(false);
		TranslateAnimation outToLeft = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f);
		outToLeft.setDuration(2000);
		AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
		outAlpha.setDuration(2000);
		outSet.addAnimation(outToLeft);
		outSet.addAnimation(outAlpha);
		return outSet;
	}

	// 自下至上滑出
	public static AnimationSet slideInFromBottom(Context context) {
		AnimationSet enterSet = new AnimationSet(false);
		// This four-float constructor takes absolute pixels. The view starts 100 px below its
		// place and rises to 0 over 1000 ms.
		TranslateAnimation inFromBottom = new TranslateAnimation(0.0f, 0f, 100f, 0f);
		inFromBottom.setDuration(1000);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(1000);
		enterSet.addAnimation(inFromBottom);
		enterSet.addAnimation(alphaAnim);
		return enterSet;
	}

	// 向上滑出
	public static AnimationSet slideOutToTop(Context context) {
		AnimationSet outSet = new AnimationSet(false);
		// The view moves from its place to 100 px above it, in absolute pixels, over 1000 ms while
		// it fades out.
		TranslateAnimation outToTop = new TranslateAnimation(0.0f, 0f, 0f, -100f);
		outToTop.setDuration(1000);
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(1000);
		outSet.addAnimation(outToTop);
		outSet.addAnimation(alphaAnim);
		return outSet;
	}

	/**
	 * 延迟渐隐
	 */
	public static AnimationSet fadeOutDelayed(Context context) {
		int duration = 300;
		AnimationSet outSet = new AnimationSet(false);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(duration);
		// The view stays opaque for 1200 ms and then fades over 300 ms, so it is fully transparent
		// 1500 ms after start.
		fadeOut.setStartOffset(1200);// 延迟1.2秒开始动画
		outSet.addAnimation(fadeOut);
		return outSet;
	}

	public static AnimationSet scaleRotateOut(Context context) {
		AnimationSet outSet = new AnimationSet(false);

		// The six-argument form takes the pivot in absolute pixels, 50 px from the view's left and
		// top, not its centre. Over 700 ms the width grows to 140% and the height shrinks to 60%.
		ScaleAnimation expandAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 0.6f, 50, 50);
		expandAnim.setFillAfter(false);
		expandAnim.setDuration(700);
		outSet.addAnimation(expandAnim);

		// 第二个动画组合：延时700ms 后开始，几个动画同时执行，
		AnimationSet outAnimSet = new AnimationSet(false);
		outAnimSet.setStartOffset(700);
		outAnimSet.setInterpolator(new AccelerateInterpolator());

		// This scale starts from the 1.4 by 0.6 size that the first step ends at and shrinks it to
		// nothing over 400 ms. With the 700 ms offset, the whole set lasts 1100 ms.
		ScaleAnimation outAnim = new ScaleAnimation(1.4f, 0f, 0.6f, 0f, 50, 50);
		outAnim.setDuration(400);
		outAnimSet.addAnimation(outAnim);

		// It rotates from 0 to -45 degrees about the same 50,50 px pivot, in step with the shrink.
		RotateAnimation rotateAnim = new RotateAnimation(0, -45, 50, 50);
		rotateAnim.setDuration(400);
		outAnimSet.addAnimation(rotateAnim);

		outSet.addAnimation(outAnimSet);
		return outSet;
	}

	/**
	 * 渐显
	 */
	public static AnimationSet fadeIn(Context context) {
		AnimationSet fadeInSet = new AnimationSet(false);
		// The duration and interpolator come from the platform fade_in resource. Wrapping it in a
		// set only keeps the return type the same as the other methods.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		fadeInSet.addAnimation(fadeInAnimation);
		return fadeInSet;
	}

	/**
	 * 渐隐
	 */
	public static AnimationSet fadeOut(Context context) {
		AnimationSet fadeOutSet = new AnimationSet(false);
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		fadeOutSet.addAnimation(fadeOutAnimation);
		return fadeOutSet;
	}
}
