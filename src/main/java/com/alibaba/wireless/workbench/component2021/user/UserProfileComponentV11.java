/*
 * A workbench header component that turns user profile JSON into a UserProfileV11Model and handles
 * clicks in the header. createView sizes the header to a fixed height and adds the status bar
 * height on notched screens. bindData reads the "userProfile" object, stores the model, hides the
 * medal icon when it has no image and toggles the service centre button. onEvent, an EventBus
 * subscriber, dispatches on the event name to role switching, member rights, settings or the
 * member centre. Most handlers read the model saved by bindData, so before the first bind they do
 * nothing or fall back.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.component2020.user.UserProfileV9Model;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UserProfileComponentV11 extends BaseMVVMComponent<UserProfileV9Model> {
    /**
     * Header height in dp; createView converts it to pixels.
     */
    private static final int HEIGHT = 60;
    private ImageView memberLever;
    private UserProfileV11Model model;

    public UserProfileComponentV11(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_buyer_user_profile_2021_layout_v11;
    }

    @Override
    public View createView() {
        View view = super.createView();
        // Default layout parameters are set only when the inflated view has none.
        if(view.getLayoutParams() == null){
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(HEIGHT)));
        }
        if(NotchUtils.hasNotch(mContext)){
            // Converts the status bar height to dp, adds 60 and converts back: a 24 dp bar gives
            // an 84 dp header. The content then gets a top margin of the bar height so it sits
            // below the bar.
            int height = DisplayUtil.pixelToDip(NotchUtils.getStatusBarHeight(mContext)) + HEIGHT;
            view.getLayoutParams().height = DisplayUtil.dipToPixel(height);
            view.requestLayout();
            ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
            if(content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = NotchUtils.getStatusBarHeight(mContext);
                content.requestLayout();
            }
        }
        memberLever = view.findViewById(R.id.member_lever);
        return view;
    }

    @Override
    public void bindData(Object data) {
        // Skips when there is no host view or domain model, when data is null, or when data is the
        // very object the domain model already holds.
        if(mHost == null || domainModel == null || data == null||domainModel.getData() == data){
            return;
        }
        try {
            // Any failure here, such as a missing "userProfile" key, is printed and swallowed;
            // steps already taken stay in place.
            JSONObject userProfile = JSONObject.parseObject(data.toString()).getJSONObject("userProfile");
            model = JSONObject.parseObject(userProfile.toJSONString(),UserProfileV11Model.class);
            domainModel.setData(model);
            // The medal icon is only hidden here and is never made visible again.
            if(model.getMember().buyerMedalRateLevelImgUrl == null) {
                memberLever.setVisibility(View.GONE);
            }
            ImageView serviceCenter = (ImageView) mHost.findViewById(R.id.service_center);
            if(!TextUtils.isEmpty(model.serviceCenterUrl)){
                serviceCenter.setVisibility(View.VISIBLE);
                serviceCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navn.from().to(Uri.parse(model.serviceCenterUrl));
                    }
                });
            } else {
                serviceCenter.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(ClickEvent clickEvent){
        if(clickEvent == null) {
            return;
        }
        // When the identity carries a target URL, the click opens it instead of switching roles.
        // Otherwise the role is set globally and a WorkbenchEvent is posted for listeners.
        if("$roleChange".equals(clickEvent.getEvent())){
            if(model != null) {
                String target = model.getChangeTargetUrl();
                if(!TextUtils.isEmpty(target)) {
                    Navn.from().to(Uri.parse(target));
                    return;
                }
                String role = model.getRole();
                IdentityCenter.setIdentity(role);

                WorkbenchEvent event = new WorkbenchEvent(role);
                EventBus.getDefault().post(event);
            }
        } else if("$myRightClick".equals(clickEvent.getEvent())){
            // Without a member URL, a fixed member centre page opens instead.
            if(model != null && model.getMember() != null && !TextUtils.isEmpty(model.getMember().memberUrl)){
                Navn.from().to(Uri.parse(model.getMember().memberUrl));
            } else {
                Navn.from().to(Uri.parse("https://air.shop.example/apps/shop-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心"));
            }
        } else if("$settingClick".equals(clickEvent.getEvent())){
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            // An Application context has no activity task, so the activity must be started in a
            // new task.
            if(mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else if("$memberClick".equals(clickEvent.getEvent())){
            // Ignores the click when the model or its member centre is not yet available.
            if(model == null || model.getMemberCenter() == null) {
                return;
            }
            // An empty URL is ignored, so the click does nothing.
            String path = model.getMemberCenter().url;
            if(!TextUtils.isEmpty(path)) {
                Navn.from().to(Uri.parse(path));
            }
        }
    }
}
