/*
 * Shows a transparent pop-up menu over one favorited offer. The menu lets the user pin or unpin
 * the offer, or remove it from favorites. Each choice is posted as a FavFollowEvent or
 * FavDestoryEvent on the default EventBus; nothing is returned to the caller as a result. The
 * offer ID and the flags come from the launching intent. The buttons, the close icon and the back
 * key all call performAnimate(false), which slides the menu away and finishes the activity near
 * the end. On open, performAnimate(true) moves the same layout margins the other way.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteBaseActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavDestoryEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFollowEvent;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResData;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

import de.greenrobot.event.EventBus;

/**
 * 收藏夹弹出菜单：置顶/取消置顶、取消收藏
 * 
 */
public class FavoriteMenuActivity extends FavoriteBaseActivity implements View.OnClickListener {

	private Button topActionBtn;
	private Button cancleCollectBtn;
	private ImageView closeBtn;
	private View marginView2;
	/**
	 * True when the offer is already pinned. It is read from the intent only when allOfferTag is
	 * true and otherwise stays false; it decides which FavFollowEvent the top button posts.
	 */
	private boolean isFollow;
	private LinearLayout menuGroup;
	private LinearLayout closeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The transparent theme and background let the screen underneath show through around
			// the menu.
			setTheme(R.style.Transparent);
			getWindow()
					.setBackgroundDrawableResource(
							R.color.transparent_background);

		setContentView(R.layout.activity_fav_pop_menu);
        // Fades the pop-up in while the previous screen stays still; the sliding of the menu is
        // done by performAnimate.
        overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
		initViews();
		// Must run after initViews, because the animator edits the layout params of the views
		// found there.
		performAnimate(true);
	}


    @Override
    public void finish() {
        // Sets a no-animation transition on every finish(); the close animation replaces it with a
        // fade right after it calls finish().
        super.finish();
        overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);
    }

    private void initViews() {
		topActionBtn = (Button) findViewById(R.id.v5_myali_favorite_top_btn);
		cancleCollectBtn = (Button) findViewById(R.id.v5_myali_favorite_cancle_btn);
		closeBtn = (ImageView) findViewById(R.id.v5_myali_favorite_close_btn);
		marginView2 = findViewById(R.id.v5_myali_favorite_cancle_btn_left_view);
		menuGroup = (LinearLayout) findViewById(R.id.v5_myali_favorite_menu_group);
		closeGroup = (LinearLayout) findViewById(R.id.v5_myali_favorite_close_linear);
		topActionBtn.setOnClickListener(this);
		cancleCollectBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		// Without allOfferTag, the pin button and its left spacer are hidden, so only remove and
		// close remain.
		boolean allOfferTag = getIntent().getBooleanExtra("allOfferTag", false);
		if (!allOfferTag) {
			marginView2.setVisibility(View.GONE);
			topActionBtn.setVisibility(View.GONE);
		}else{
			isFollow = getIntent().getBooleanExtra("isFollow",false);
			topActionBtn.setText(isFollow ? "取消置顶" : "置顶收藏");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the close animation instead of calling super, so the animator ends the
		// activity; returning false reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			performAnimate(false);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// offerId is read on every click, including close, and is passed unchanged into the posted
		// events.
		String offerId = getIntent().getStringExtra("offerId");
		if (v.getId() == R.id.v5_myali_favorite_top_btn) {
			// 置顶/取消置顶
			if(isFollow) {
                // Posts the opposite of the current pin state: unpin (false) when already pinned,
                // pin (true) otherwise.
                EventBus.getDefault().post(new FavFollowEvent(offerId, false));
                performAnimate(false);
			} else {
                EventBus.getDefault().post(new FavFollowEvent(offerId, true));
                performAnimate(false);
			}

		} else if (v.getId() == R.id.v5_myali_favorite_cancle_btn) {
			// 取消收藏
            EventBus.getDefault().post(new FavDestoryEvent(offerId));
            performAnimate(false);

		} else if (v.getId() == R.id.v5_myali_favorite_close_btn) {
			// 关闭
			performAnimate(false);
		}
	}

	/**
	 * 
	 * 实现所有动画
	 * 
	 * @param is_open
	 *            是否是窗口打开
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void performAnimate(final Boolean is_open) {
		// Captured once per call; close_end is the close group's bottom margin from the layout and
		// serves as its rest position in every frame.
		final LinearLayout.LayoutParams btn1_layout = (LinearLayout.LayoutParams) cancleCollectBtn
				.getLayoutParams();
		final LinearLayout.LayoutParams btn2_layout = (LinearLayout.LayoutParams) topActionBtn
				.getLayoutParams();
		final int close_end = ((RelativeLayout.LayoutParams) closeGroup
				.getLayoutParams()).bottomMargin;

		ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			public void onAnimationUpdate(ValueAnimator animation) {
				int mCurrentPosition = (Integer) animation.getAnimatedValue();
				// A value of 100 maps to the rest layout and value is the fraction of the way in.
				// IntEvaluator returns start + value × (end − start) as an int, so at 50 the
				// menu's bottom margin is -500 + 0.5 × 500 = -250.
				float value = mCurrentPosition / 100f;

				// 修改菜单组栏的动画
				RelativeLayout.LayoutParams menuGroup_frame = (RelativeLayout.LayoutParams) menuGroup
						.getLayoutParams();
				menuGroup_frame
						.setMargins(0, 0, 0, mEvaluator.evaluate(value, -500, 0));
				// 修改关闭按钮的动画
				RelativeLayout.LayoutParams reg_close_linear_frame = (RelativeLayout.LayoutParams) closeGroup
						.getLayoutParams();
				reg_close_linear_frame.setMargins(0, 0, 0,
						mEvaluator.evaluate(value, -200, close_end));

				// 修改按钮的动画
				if (mCurrentPosition >= 80) {
					// Values of 100 or more come from closing: AnticipateInterpolator first drives
					// the fraction below zero, so ofInt(100, -50) briefly yields values above 100.
					// The excess pushes the remove button down, e.g. 110 gives newValue 0.1 and a
					// top margin of 10.
					if (mCurrentPosition >= 100) {
						// 返回动画
						float newValue = (mCurrentPosition - 100) / 100f;

						LinearLayout.LayoutParams btn_layout_1 = (LinearLayout.LayoutParams) cancleCollectBtn
								.getLayoutParams();
						btn_layout_1.setMargins(0, mEvaluator.evaluate(newValue, 0,
								500), 0, 0);
						btn1_layout.setMargins(0,
								mEvaluator.evaluate(newValue, 0, 100), 0, 0);
					} else {
						// 跳出动画
						float newValue = (mCurrentPosition - 80) / 20f;
						// In the last fifth of the range the buttons rise from their starting
						// offsets of 80 and 160 to 0. For example, 90 gives newValue 0.5 and
						// margins of 40 and 80; below 80, button margins are left alone.
						btn1_layout.setMargins(0,
								mEvaluator.evaluate(newValue, 80, 0), 0, 0);
						btn2_layout.setMargins(0,
								mEvaluator.evaluate(newValue, 160, 0), 0, 0);
					}
					// The margin changes take effect only after requestLayout.
					topActionBtn.requestLayout();
					cancleCollectBtn.requestLayout();
				}
				menuGroup.requestLayout();
				closeGroup.requestLayout();

				if (is_open) {
					// The final opening frame sets all four margins to their rest values.
					if (mCurrentPosition == 100) {
						// 动画全部完成以后
						btn1_layout.setMargins(0, 0, 0, 0);
						btn2_layout.setMargins(0, 0, 0, 0);
						menuGroup_frame.setMargins(0, 0, 0, 0);
						reg_close_linear_frame.setMargins(0, 0, 0, close_end);
					}

				} else {
					// Closing runs down to -50, and the activity finishes as soon as the value
					// reaches 10 or below, with a fade-out transition.
					if (mCurrentPosition <= 10) {
						finish();
                        overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);

					}
				}
			}
		};

		ValueAnimator mAnimator;
		if (is_open) {
			// Opening counts 1 to 100 with deceleration. The buttons are set to their starting
			// offsets here, before the first frame, because frames below 80 do not touch them.
			mAnimator = ValueAnimator.ofInt(1, 100);

			btn1_layout.setMargins(0, 80, 0, 0);
			btn2_layout.setMargins(0, 160, 0, 0);
			mAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
			mAnimator.setDuration(400);

		} else {
			// Closing runs from 100 down to -50, dipping above 100 first; see the branch at 100
			// and above.
			mAnimator = ValueAnimator.ofInt(100, -50);
			mAnimator.setInterpolator(new AnticipateInterpolator());
			mAnimator.setDuration(400);
		}

		mAnimator.addUpdateListener(listener);
		mAnimator.start();
	}

	/**
	 * Handles a delete response. Null data shows a server-error toast and keeps the screen open;
	 * otherwise it shows success, sets result code 6 and finishes without the close animation.
	 */
	V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {
		@Override
		public void onUIProgress(Object tag, String title, int total,
				int current) {
		}

		@Override
		public void onUIDataArrive(Object tag, DelFavoriteResData datas) {
			if (datas == null) {
				ToastUtil.showToastWithIcon("服务器错误", ToastUtil.ICON_WARN);
				return;
			}
			ToastUtil.showToastWithIcon("删除成功", ToastUtil.ICON_CORRECT);
			setResult(6);
			finish();
		}
	};

}
