/*
 * Fills the seller workbench's profile header (avatar, titles, badges, identity switch, settings
 * button and WW entry) from a DataBinding in onDataBinding, and restyles it in onStyleBinding. The
 * constructor registers the component on the default EventBus and onDestroy unregisters it. In
 * between, theme and WW-position events are handled on the main thread. State is shared through
 * WorkbenchSettings: onDataBinding records whether the powerful seller theme applies, and
 * setPowerfulTheme and onStyleBinding read that flag to pick the header images. initView must run
 * before onDataBinding, because txtMark is looked up there and used later.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.cover.WorkbenchCoverEvent;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerThemeEvent;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 个人资料(个人资料)
 * 
 */
public class UserComponent extends ABaseDaerwenComponent implements DataBinding.OnViewClickCallback {
	
	/**
	 * Guards the first-screen cover event so that one component instance posts it at most once.
	 */
	private boolean firstScreenSettingShowing = false;
	private TextView txtMark;

	/**
	 * These three stay null until onDataBinding looks them up, so initWWIcon does nothing before
	 * the first data binding.
	 */
	private ViewGroup mWWLayout;
	private ImageView mWWIcon;
	private RedDot mRedDot;
	public UserComponent(Context context)
	{
		super(context);
		// Pairs with the check-and-unregister in onDestroy; from here on this instance receives
		// the @Subscribe events below.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected View createView() {
		return View.inflate(mContext, R.layout.workbench_daerwen_user, null);
	}
	
	@Override
	protected void initView(){
		super.initView();
		final View view = getView();
		// On notched devices with API 21 or later, the header spacer is given the status bar
		// height. The header image then grows by the same amount once its first layout gives it a
		// real height.
		if (NotchUtils.hasNotch(this.mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final int statusBarHeight = DisplayUtil.getStatusBarHeight();
            final View header = view.findViewById(R.id.workbench_header);
            header.getLayoutParams().height = statusBarHeight;
            header.requestLayout();
			final View header2 = view.findViewById(R.id.img_header);
			header2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener is removed first so the growth happens once. Otherwise each
					// requestLayout would fire another global layout and add the status bar height
					// again.
					header2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// For example, a 180 px image with a 60 px status bar becomes 240 px tall.
					int height = header2.getHeight() + statusBarHeight;
					header2.getLayoutParams().height = height;
					header2.requestLayout();
				}
			});
		}
		txtMark = (TextView) view.findViewById(R.id.company_mark);
		view.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the click through onViewClicked, so the settings logic lives in one place
				// for both callers.
				onViewClicked(v, null);
			}
		});
		final ImageView imgMultiTip = (ImageView) view.findViewById(R.id.img_switch_tip);
		// The tip is shown only while the setting still reports it as pending. The setting is
		// written as soon as the tip is displayed, not when the user dismisses it.
		if (WorkbenchSettings.isMultiAccountTip()){
		    imgMultiTip.setImageResource(R.drawable.workbench_user_switch_tip);
		    imgMultiTip.setVisibility(View.VISIBLE);
		    imgMultiTip.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    imgMultiTip.setVisibility(View.GONE);
			    }
		    });
		    WorkbenchSettings.setMultiAccountTip();
        }else{
		    imgMultiTip.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btnMultiAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activityContext = getActivityContext(mContext);
                // Without an Activity, the multi-login screen is not opened and the tip is left as
                // it is.
                if (activityContext == null) {
                    return;
                }
                AliMemberHelper.getService().openMultiLogin(activityContext);
                imgMultiTip.setVisibility(View.GONE);
            }
        });

		// Applies the powerful header images now if a style binding is already present; otherwise
		// onStyleBinding does it later.
		setPowerfulTheme();
	}

	/**
	 * An empty stored value or "true" lets the cover event go out; any other non-empty value, such
	 * as "false", returns early.
	 */
	private void showFirstScreenSetting(){
		String s = WorkbenchSettings.getFirstScreenShow();
		if (!TextUtils.isEmpty(s)){
			if ("true".equals(s)){
			}else{
				return;
			}
		}

		if (!firstScreenSettingShowing){
			firstScreenSettingShowing = true;
			EventBus.getDefault().post(new WorkbenchCoverEvent(1));
		}
	}

	@Override
	protected void onDataBinding(StringComponentData componentData,
								 final DataBinding binding) {
		// Only the exact string "true" triggers the first-screen cover; a missing value does not.
		if ("true".equals(binding.getString("isSeller"))){
			showFirstScreenSetting();
		}
		String text = binding.getString("identity.text");
		String identity = binding.getString("identity.identity");
		// If either field is missing, both fall back together to the buyer switch, so the text and
		// the role always match.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(identity)){
			text = "切换为买家";
			identity = "buyer";
		}
		final String role = identity;
		TextView txtSwitch = (TextView) getView().findViewById(R.id.ali1688_textview_j);
		txtSwitch.setText(text);
		txtSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click stores the role first, then broadcasts a WorkbenchEvent carrying it,
				// and finally logs the "switch" SPM event.
				IdentityCenter.setIdentity(role);
				WorkbenchEvent event = new WorkbenchEvent(role);
				EventBus.getDefault().post(event);
				onSPMEvent("switch");
			}
		});

		mWWLayout = (ViewGroup) getView().findViewById(R.id.workbench_user_ww);
		mWWIcon = (ImageView) getView().findViewById(R.id.purchase_ww_img);
		mRedDot = (RedDot) getView().findViewById(R.id.purchase_ww_red_dot);
		mRedDot.setBig1RedDot(R.drawable.ww_circle_big1);
		mWWLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToWW();
			}
		});
		// The views exist only from this point on, so the last known position is read from the
		// static field instead of waiting for the next event.
		this.initWWIcon(WWPositionChangeEvent.wwAtTop);

		final View linearlayout_l = this.getView().findViewById(R.id.ali1688_linearlayout_l);
		final View linearlayout_register = this.getView().findViewById(R.id.user_register_layout);
		// Only the literal "false" shows the registration layout; a missing value shows the
		// company layout.
		if("false".equals(binding.getString("isCompany"))) {
			linearlayout_register.setVisibility(View.VISIBLE);
			linearlayout_l.setVisibility(View.GONE);
			binding.bindLink(getView(), R.id.user_register_layout, "mainTitleLinkUrl", "user_register");
		} else {
			linearlayout_l.setVisibility(View.VISIBLE);
			linearlayout_register.setVisibility(View.GONE);
		}
		binding.bindImage(getView(), R.id.avatar, "imageUrl");
		binding.bindLink(getView(), R.id.ali1688_linearlayout_u, "profilePhotoEditUrl", getSpmc());
		// 本地广播头像地址
		String imageSrc = binding.getString("imageUrl");
		Intent localIntent = new Intent();
		localIntent.setAction("com.alibaba.wireless.workbench.KEY_AVATAR");
		localIntent.putExtra("com.alibaba.wireless.workbench.KEY_AVATAR", "" + imageSrc);
		// Sent through LocalBroadcastManager, so only receivers inside this app process get the
		// avatar URL.
		LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(localIntent);
		// Hidden again on every binding. It is shown only when the first "xuqian" label has
		// non-empty text; the loop stops at that label even if its text is empty.
		txtMark.setVisibility(View.GONE);
		JSONArray labels = binding.getArr("labels");
		for (int i = 0; i < labels.size(); i++) {
			JSONObject label = labels.getJSONObject(i);
			DataBinding bindingMark = new DataBinding(mContext, label);
			String type = bindingMark.getString("type");
			if ("xuqian".equals(type)) {
				if (!TextUtils.isEmpty(bindingMark.getString("text"))){
					bindingMark.bindLink(getView(), R.id.company_mark, "linkUrl", "spmd");
					bindingMark.bindText(getView(), R.id.company_mark, "text");
					txtMark.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		// The visibility of txtMark must be settled above before this runs, because the formatter
		// reads it to choose the font size.
		binding.bindText(getView(), R.id.ali1688_daidaimay_t, "mainTitle", new DataBinding.StringFormat() {
			@Override
			public String format(TextView textView, JSONObject jsonObj, String string) {
				//超过一定长度，缩小字体
				if (!TextUtils.isEmpty(string)) {
					if (txtMark.getVisibility() == View.VISIBLE
							&& string.getBytes().length > "个人测试账号个人测试".getBytes().length) {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						string = string.substring(0, 10) + "...";
						return string;
					}
				}
				// Every other case, including an empty title or a hidden mark, resets the size to
				// 22 sp, which undoes any earlier shrink when the view is reused.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				return string;
			}
		});
		binding.bindLink(getView(), R.id.ali1688_daidaimay_t, "mainTitleLinkUrl", getSpmc());
		// White is passed as the default color for mainTitleColor.
		int color = Color.parseColor("#FFFFFF");
		binding.bindTextColor(getView(), R.id.ali1688_daidaimay_t, "mainTitleColor", color);
		binding.bindText(getView(), R.id.ali1688_textview_m, "subTitle");
		binding.bindLink(getView(), R.id.lay_company, "subTitleLinkUrl", getSpmc());
		int color_textview_m = Color.parseColor("#FFFFFF");
		binding.bindTextColor(getView(), R.id.ali1688_textview_m, "subTitleColor", color_textview_m);
		ImageView imgCXT = (ImageView) getView().findViewById(R.id.cxt_img);
		TextView txtCXTYear = (TextView) getView().findViewById(R.id.cxt_year_text);
		String tpYear = binding.getString("identity.tpYear");
		// An empty value or "0" hides the badge. For example, "3" shows the icon with the text
		// "3年".
		if (!TextUtils.isEmpty(tpYear) && !"0".equals(tpYear)) {
		    imgCXT.setVisibility(View.VISIBLE);
            txtCXTYear.setVisibility(View.VISIBLE);
            txtCXTYear.setText(tpYear + "年");
            binding.bindImage(getView(), R.id.cxt_img, "identity.icon");
        }else{
		    imgCXT.setVisibility(View.GONE);
            txtCXTYear.setVisibility(View.GONE);
        }

		//设置交易层级
		int level = binding.getInteger("identity.tradeMedalLevel", 0);
		ViewGroup layout_level = (ViewGroup) getView().findViewById(R.id.level_layout);
		if (level == 0){
			layout_level.setVisibility(View.GONE);
		} else {
			layout_level.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated bindings from piling up extra icons.
			layout_level.removeAllViews();
			for (int i = 0; i < level; i++) {
				ImageView imgLevel = new PhenixImageView(layout_level.getContext());
				int width = DisplayUtil.dipToPixel(14);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.rightMargin = DisplayUtil.dipToPixel(1);
				imgLevel.setLayoutParams(params);
				imgLevel.setImageResource(R.drawable.trade_level_icon);
				layout_level.addView(imgLevel);
			}
		}

		String imageUrl = binding.getString("icon");
		if(!TextUtils.isEmpty(imageUrl)) {
			binding.bindImage(this.getView(), R.id.ali1688_24_24_basicview_A, "icon");
			this.getView().findViewById(R.id.ali1688_24_24_linearlayout_y).setVisibility(View.VISIBLE);
		} else {
			this.getView().findViewById(R.id.ali1688_24_24_linearlayout_y).setVisibility(View.GONE);
		}

		String powerfulTipImage = binding.getString("powerfulTipImage");
		// The stored tip image is overwritten only by a non-empty value, so an earlier one
		// survives a payload that lacks it.
		if (!TextUtils.isEmpty(powerfulTipImage)){
			WorkbenchSettings.setPowerfulTipImg(powerfulTipImage);
		}
		String isPowerful = binding.getString("isPowerful");
		// When isPowerful is "true" but the tip is no longer pending, the stored theme is left
		// unchanged; only a non-"true" value forces the normal theme.
		if ("true".equals(isPowerful)){
			//开启强大引导即将要被展示出来
			if (WorkbenchSettings.isPowerfulSellerTip()){
				WorkbenchSettings.setPowerfulSellerTheme();
				EventBus.getDefault().post(new WorkbenchCoverEvent(0));
			}
		}else{
			WorkbenchSettings.setNormalSellerTheme();
		}
	}

	@Override
	protected void onStyleBinding(DataBinding binding){
		super.onStyleBinding(binding);

		// Reads the theme flag that onDataBinding writes, so which header image is used depends on
		// which binding ran last.
		if (WorkbenchSettings.isPowerfulSellerTheme()){
			setPowerfulTheme();
		}else{
			binding.bindImage(getView(), R.id.img_header, "bgImageUrl");
			ImageView imgSettings = (ImageView) getView().findViewById(R.id.imgSettings);
			// The view is checked for null before its image is set.
			if (imgSettings != null) {
				imgSettings.setImageResource(R.drawable.workbench_daerwen_switchuser);
			}
		}
	}

	@Override
	public void onViewClicked(View view, Object extra) {
		if (view.getId() == R.id.btn_settings) {
			Intent intent = new Intent("android.alibaba.action.settings");
			intent.setPackage(AppUtil.getPackageName());
			// Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; an
			// Activity context does not.
			if (mContext instanceof Application){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			onSPMEvent("setting");
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRegistered check means a second onDestroy call does not try to unregister again.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe( threadMode = ThreadMode.MainThread )
	public void onEvent(PowerfulSellerThemeEvent event)
	{
		setPowerfulTheme();
	}

	@Subscribe( threadMode = ThreadMode.MainThread )
	public void onEvent(WWPositionChangeEvent wwp)
	{
		// A null event counts as "not at top" and hides the WW entry.
		initWWIcon(wwp != null && wwp.isWwAtTop());
	}

	private void initWWIcon(boolean wwAtTop) {
		if(mWWLayout != null) {
			mWWLayout.setVisibility(wwAtTop ? View.VISIBLE : View.GONE);
			// The red dot view is posted only while the entry is visible; when it is hidden, null
			// is posted so receivers get no view to update.
			EventBus.getDefault().post(new WWRedDotUpdateEvent(wwAtTop ? mRedDot : null));
		}
	}

	private void goToWW() {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("spm-cnt-source", "custom");
		UTLog.pageButtonClickExt("index_ww", args);
		Intent intent = new Intent();
		intent.setAction("android.alibaba.action.WXMainActivity");
		intent.setPackage(mContext.getPackageName());
		// Unlike the settings intent, this one always adds FLAG_ACTIVITY_NEW_TASK, whatever kind
		// of context mContext is.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private void setPowerfulTheme()
	{
		// mStyleDataBinding is null until a style binding arrives, so the call from initView can
		// be a no-op. onStyleBinding and PowerfulSellerThemeEvent call this again later.
		if (WorkbenchSettings.isPowerfulSellerTheme() && mStyleDataBinding != null){
			mStyleDataBinding.bindImage(getView(), R.id.img_header, "slsjBgImageUrl");
			//setting图标
			mStyleDataBinding.bindImage(getView(), R.id.imgSettings, "slsjSwitchBgImageUrl");
		}
	}
}
