/*
 * Plays an add-to-cart effect: a small colored dot is added to the window's decor overlay,
 * centered on the source view, and animated to the center of the target view, then removed when
 * the animation ends. Because it is drawn on the overlay, the dot appears above all content
 * without being added to any layout.
 */
package com.BelneNia.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 加入购物车动画：一个小圆点从 from 飞到 to（底部购物车图标），结束后移除
 */
public class ShoppingCartAnim {

	// 动画时长（毫秒）
	private static final int DURATION = 500;
	// 小圆点直径（dp）
	private static final int SIZE_DP = 16;

	private Activity mActivity;

	public ShoppingCartAnim(Activity activity) {
		this.mActivity = activity;
	}

	public void startAnim(View from, View to) {
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		final ViewGroupOverlay overlay = decor.getOverlay();
		// The dot size in pixels is SIZE_DP times the screen density, so 16 dp becomes 32 pixels
		// at a density of 2.0.
		int size = (int) (SIZE_DP * mActivity.getResources().getDisplayMetrics().density);

		int[] start = new int[2];
		int[] end = new int[2];
		from.getLocationInWindow(start);
		to.getLocationInWindow(end);
		// 起点、终点都取控件中心
		int startX = start[0] + from.getWidth() / 2 - size / 2;
		int startY = start[1] + from.getHeight() / 2 - size / 2;
		int endX = end[0] + to.getWidth() / 2 - size / 2;
		int endY = end[1] + to.getHeight() / 2 - size / 2;

		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xffff4400);
		final View ball = new View(mActivity);
		ball.setBackground(dot);
		// The parent does not lay out overlay views, so the dot's bounds are set here at the start
		// point. The animators then move it only by translation, from 0 to the distance between
		// the two points.
		ball.layout(startX, startY, startX + size, startY + size);
		overlay.add(ball);

		// 横向匀速、纵向加速，形成抛物线
		ObjectAnimator animX = ObjectAnimator.ofFloat(ball, "translationX", 0, endX - startX);
		animX.setInterpolator(new LinearInterpolator());
		ObjectAnimator animY = ObjectAnimator.ofFloat(ball, "translationY", 0, endY - startY);
		animY.setInterpolator(new AccelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animX, animY);
		set.setDuration(DURATION);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				overlay.remove(ball);
			}
		});
		set.start();
	}
}
