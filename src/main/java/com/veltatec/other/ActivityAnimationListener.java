/*
 * Tracks an animation for shdbOfferAppActivity. The start callback sets the activity's animating
 * flag. The end callback posts a DelayedRunnable wrapping this listener to run 50 ms later.
 * Repeats are ignored.
 */
package com.veltatec.other;

import android.os.Handler;
import android.view.animation.Animation;

import com.veltatec.activity.shdbOfferAppActivity;

public class ActivityAnimationListener implements Animation.AnimationListener{
	
	final shdbOfferAppActivity activity;
	public ActivityAnimationListener(shdbOfferAppActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().postDelayed(new DelayedRunnable(this), 50);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		shdbOfferAppActivity.setAnimating(activity, true);
	}
}
