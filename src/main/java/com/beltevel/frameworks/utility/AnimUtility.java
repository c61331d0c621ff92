/*
 * Starts animations on views. The five named helpers load an XML animation from the app's
 * resources and run it through start, while RotateAnimation builds a rotation in code from its
 * arguments. In both paths the listener is set before the animation starts, so it also gets the
 * start callback.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;

import com.beltevel.radio.R;

/**
 * Starts the app's view animations; the listener given (may be null) is told of each.
 */
public class AnimUtility {

	/**
	 * loadAnimation builds a new Animation on each call, so views animated at the same time do not
	 * share one animation object.
	 */
	private static void start(Context context, View view, int animId, Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, animId);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	public static void topInAnim(Context context, View view, Animation.AnimationListener listener) {
		start(context, view, R.anim.slide_top_in, listener);
	}

	public static void topOutAnim(Context context, View view, Animation.AnimationListener listener) {
		start(context, view, R.anim.slide_top_out, listener);
	}

	public static void alphaInAnim(Context context, View view, Animation.AnimationListener listener) {
		start(context, view, R.anim.slide_alpha_in, listener);
	}

	public static void alphaOutAnim(Context context, View view, Animation.AnimationListener listener) {
		start(context, view, R.anim.slide_alpha_out, listener);
	}

	public static void scaleRotateInAnim(Context context, View view, Animation.AnimationListener listener) {
		start(context, view, R.anim.slide_scale_rotate_in, listener);
	}

	/**
	 * Rotates view from fromDegrees to toDegrees around the pivot given, over duration ms,
	 * repeated repeatCount times, and keeps the end position.
	 */
	public static void RotateAnimation(View view, float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue, Animation.AnimationListener listener, int repeatCount,
			Interpolator interpolator, long duration) {
		// The pivot types are Animation.ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT; for
		// example RELATIVE_TO_SELF with 0.5f on both axes turns the view about its centre.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType,
				pivotYValue);
		animation.setDuration(duration);
		// With 0 the rotation runs once; with Animation.INFINITE it repeats until the animation is
		// cleared or cancelled.
		animation.setRepeatCount(repeatCount);
		animation.setInterpolator(interpolator);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
}
