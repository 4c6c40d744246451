/*
 * Shows a coupon list in a popup over an otherwise empty activity and lets the user claim coupons
 * from it. onCreate parses a JSON CouponModel from the intent and finishes at once if none is
 * obtained. Otherwise it builds a PromotionAdapter and hands it to showPopupViewInternal, which
 * places a PopUpBoard inside a PopUpView and shows it. Dismissing the popup finishes the activity,
 * so the two close together. The adapter picks one row layout from the model's display type, and
 * for claimable rows it sends claims through CouponBO and reports the result as a toast.
 */
package com.alibaba.wireless.divine_purchase.detail.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.divine_purchase.detail.netdata.CouponBO;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class GetCouponActivity extends AlibabaBaseLibActivity {
	/**
	 * Intent extra holding the CouponModel as a JSON string, which handleIntent parses with
	 * fastjson.
	 */
	public static final String KEY_MODEL = "key_coupon_model";
	/**
	 * Optional intent extra that getSimpleActivityName returns as the page name when it is not
	 * empty.
	 */
	public static final String KEY_TAG = "tag";
	private CouponModel mCouponModel;
	private String mTAG;
	private PopUpView mPopupView;
	private PopUpBoard mPopupBoard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Together with the same call in finish, this lets the activity itself open and close
		// without a transition animation.
		overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

		// Without a model there is nothing to show, so the activity closes before any view is
		// built.
		if (!handleIntent()) {
			finish();
			return;
		}
		// Pressing the board's button hides the popup, and the dismiss listener then finishes the
		// activity.
		showPopupViewInternal(mCouponModel.getDisplayTitle(), "关闭", new PromotionAdapter(mActivity, mCouponModel));
	}

	/**
	 * Returns true only when a CouponModel was obtained from the extra; mTAG is read either way.
	 */
	private boolean handleIntent() {
		mCouponModel = JSON.parseObject(getIntent().getStringExtra(KEY_MODEL), CouponModel.class);
		mTAG = getIntent().getStringExtra(KEY_TAG);

		return mCouponModel != null;
	}

	@Override
	public String getSimpleActivityName() {
		// Strips a trailing "activity" suffix, matched case-insensitively, so a tag of
		// "CartActivity" gives "Cart". The stripped value is stored back into mTAG, so later calls
		// return the same result.
		if (!TextUtils.isEmpty(mTAG)) {
			if (mTAG.toLowerCase().endsWith("activity")) {
				mTAG = mTAG.substring(0, mTAG.length() - "activity".length());
			}
			return mTAG;
		} else {
			return super.getSimpleActivityName();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the exit has no animation; this also covers the finish()
		// call made by the dismiss listener.
		overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
	}

	/**
	 * Board and popup are created lazily and reused. The dismiss listener and the board attachment
	 * are set only when the popup is first created, while title, button and adapter are set again
	 * on every call.
	 */
	private void showPopupViewInternal(String title, String btnText, BaseAdapter adapter) {
		if (mPopupBoard == null) {
			mPopupBoard = new PopUpBoard(mActivity);
		}
		if (mPopupView == null) {
			mPopupView = new PopUpView(mActivity);
			mPopupView.setOnDismissListener(new PopUpView.OnDismissListener() {
				@Override
				public void onDismiss() {
					mActivity.finish();
				}
			});
			mPopupView.addContentView(mPopupBoard);
		}

		mPopupBoard.setTitle(title);
		mPopupBoard.setButtonText(btnText);
		mPopupBoard.setButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupView.unShow();
			}
		});
		mPopupBoard.setAdapter(adapter);

		// Prevents repeated calls from attaching the popup to the activity again.
		if (mPopupView.getParent() == null) {
			mPopupView.addToActivity(mActivity);
		}

		mPopupView.show();
	}

	/**
	 * Adapter over the model's display-info list. Every row uses the layout chosen by the model's
	 * disType: "proText" for plain text rows, "proApply" for claimable coupon cards.
	 */
	private static class PromotionAdapter extends BaseAdapter {

		private CouponModel mModel;
		private Context mCtx;
		private List<CouponDisplayInfo> mData;
		private CouponBO mCouponBO;

		PromotionAdapter(Context ctx, CouponModel model) {
			mCtx = ctx;
			mModel = model;
			if (mModel != null) {
				mData = mModel.getDisplayInfo();
			}
		}

		@Override
		public int getCount() {
			// A null model or a null list gives an empty list.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private String getDisType() {
			// An empty disType falls back to "proText".
			return TextUtils.isEmpty(mModel.getDisType()) ? "proText" : mModel.getDisType();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponDisplayInfo info = mData.get(position);

			ViewHolder holder;
			// New rows get a holder and a click listener. Recycled rows reuse both, and bindData
			// refreshes holder.data so the listener acts on the item now shown.
			if (convertView == null) {
				holder = generateView(getDisType());
				bindEvent(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindData(holder, info);
			return holder.root;
		}

		private void bindData(ViewHolder holder, CouponDisplayInfo info) {
			holder.data = info;
			if ("proText".equals(holder.disType)) {
				holder.title.setText(info.getDesc());
				// The date range appears only when both ends are present; start S and end E show
				// as "(S - E)".
				if (!TextUtils.isEmpty(info.getStartTime()) && !TextUtils.isEmpty(info.getEndTime())) {
					holder.couponCondition.setVisibility(View.VISIBLE);
					holder.couponCondition.setText("(" + info.getStartTime() + " - " + info.getEndTime() + ")");
				} else {
					holder.couponCondition.setVisibility(View.GONE);
				}
			} else if ("proApply".equals(holder.disType)) {
				holder.couponBg.setBackgroundResource(getBgResId(info.getType()));
				holder.couponMoney.setText(info.getCouponName());
				holder.couponDesc.setText(info.getCouponDesc());
				holder.title.setText(info.getCouponType());
				holder.couponTime.setText(info.getValidTime());
				holder.couponCondition.setText(info.getCondition());
				// The label reflects whether the coupon has already been claimed.
				if (info.isApplyStatus()) {
					holder.couponAction.setText("已领取");
				} else {
					holder.couponAction.setText("立即领取");
				}
			}
		}

		/**
		 * Types 1 and 8 have their own backgrounds; any other type uses the default one.
		 */
		private int getBgResId(int type) {
			switch (type) {
				case 1:
					return R.drawable.bg_coupon_1;
				case 8:
					return R.drawable.bg_coupon_8;
				default:
					return R.drawable.bg_coupon_0;
			}
		}

		/**
		 * Only claimable rows get a click handler; plain text rows have no action.
		 */
		private void bindEvent(final ViewHolder holder) {
			if (!"proApply".equals(holder.disType)) {
				return;
			}
			holder.couponAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads holder.data at click time rather than capturing an item, so a recycled
					// row claims the coupon it currently shows.
					getCoupon((CouponDisplayInfo) holder.data);
				}
			});
		}

		private void getCoupon(CouponDisplayInfo info) {
			UTLog.pageButtonClick("cartGetCoupon");

			// One CouponBO is created on the first claim and reused for all later claims from this
			// adapter.
			if (mCouponBO == null) {
				mCouponBO = new CouponBO();
			}
			mCouponBO.getCoupon(info.getUserId(), info.getCouponId(), info.getType(), new CouponBO.GetCouponListener() {
				@Override
				public void onSuccess(long tag) {
					ToastUtil.showToastWithIcon("领取成功", ToastUtil.ICON_CORRECT);
				}

				@Override
				public void onFail(long tag, String message, String code) {
					// The server message is appended only when one came back.
					ToastUtil.showToast(TextUtils.isEmpty(message) ? "领取失败" : "领取失败, " + message);
				}
			});
		}

		/**
		 * Inflates the layout for the given type and stores the holder as the view's tag, which
		 * getView reads back for recycled rows. Any other type returns null.
		 */
		private ViewHolder generateView(String disType) {
			ViewHolder holder = null;
			if ("proText".equals(disType)) {
				View view = LayoutInflater.from(mCtx).inflate(R.layout.detail_item_promotion, null);

				holder = new ViewHolder();
				holder.root = view;
				holder.title = (TextView) view.findViewById(R.id.promotion);
				holder.couponCondition = (TextView) view.findViewById(R.id.time);
				holder.disType = disType;

				view.setTag(holder);
			} else if ("proApply".equals(disType)) {
				View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_coupon_item, null);
				holder = ViewHolder.getViewHolder((ViewGroup) view);

				view.setTag(holder);
				holder.disType = disType;
			}
			return holder;
		}

		private static class ViewHolder {
			public View root;
			public Object data;
			public String disType;

			public ViewGroup couponBg;
			public TextView couponMoney;
			public TextView couponDesc;
			public TextView title;
			public TextView couponTime;
			public TextView couponCondition;
			public TextView couponAction;

			/**
			 * Looks up each coupon-card field in a "proApply" layout; the caller sets disType.
			 */
			public static ViewHolder getViewHolder(ViewGroup root) {
				ViewHolder holder = new ViewHolder();

				holder.root = root;
				holder.couponBg = (ViewGroup) root.findViewById(R.id.coupon_container);
				holder.couponMoney = (TextView) root.findViewById(R.id.coupon_money);
				holder.couponDesc = (TextView) root.findViewById(R.id.coupon_desc);
				holder.title = (TextView) root.findViewById(R.id.coupon_title);
				holder.couponTime = (TextView) root.findViewById(R.id.coupon_time);
				holder.couponCondition = (TextView) root.findViewById(R.id.coupon_condition);
				holder.couponAction = (TextView) root.findViewById(R.id.coupon_action);

				return holder;
			}
		}
	}
}
