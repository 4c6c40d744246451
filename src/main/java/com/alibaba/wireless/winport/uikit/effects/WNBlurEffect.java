/*
 * Makes a view pulse forever between alpha 0.1 and 0.75. Two AlphaAnimations restart each other
 * from their end listeners, and the loop begins with the fade-out. Each leg lasts the "cycle"
 * parameter in seconds, or 2000 ms when it is absent or not an integer.
 */
package com.alibaba.wireless.winport.uikit.effects;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 【闪烁】效果
 */
public class WNBlurEffect implements IWNEffect {

	private final String K_CYCLE = "cycle";		// 时钟
	private final int DEFAULT_BREATH_INTERVAL_TIME = 2000;  // 默认闪烁间隔

	private AlphaAnimation animationFadeIn ;
	private AlphaAnimation animationFadeOut;
	
	@Override
	public void onEffect(final Context context, final View view, WNEffect effect) {
		if (effect == null)
			return;

		if (view == null)
			return;
		
		// Each call replaces both fields with new animations; the listeners read the fields, so
		// they chain the latest pair.
		animationFadeIn = new AlphaAnimation(0.1F, 0.75F);
		animationFadeOut = new AlphaAnimation(0.75F, 0.1F);

		int intervalTime = DEFAULT_BREATH_INTERVAL_TIME;		// 闪烁间隔时间（ms）
		
		// 取初始化参数：时钟
		if (effect.getParms() != null && effect.getParms().get(K_CYCLE) != null) {
			// The value is converted to text and parsed, e.g. "3" becomes 3000 ms; "1.5" throws,
			// and the 2000 ms default stays.
			String cycleObj = effect.getParms().get(K_CYCLE).toString();
			
			try {
				intervalTime = Integer.parseInt(cycleObj);
				intervalTime = intervalTime * 1000; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 设置动画持续时间
		animationFadeIn.setDuration(intervalTime);
		animationFadeOut.setDuration(intervalTime);
		
		// Fade-in ending starts fade-out and fade-out ending starts fade-in, so the cycle never
		// stops on its own.
		animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
	    	if (view != null) {
		    view.startAnimation(animationFadeOut);
		}
            }

            public void onAnimationRepeat(Animation animation) {}
		});
		
		animationFadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {}

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationEnd(Animation animation) {
		    	if (view != null) {
		    		view.startAnimation(animationFadeIn);
				}
            }
		});
		
		// Starting with fade-out means the view first jumps to 0.75, then dims to 0.1.
		view.startAnimation(animationFadeOut);
		
	}

}
