/*
 * Renders the seller-guide user header: a settings button, a role-switch label and a WW entry with
 * a red dot. onDataBinding sets the label and target role, looks up the WW views and applies the
 * current WWPositionChangeEvent.wwAtTop flag. onEvent reapplies that flag whenever a position
 * event arrives. When the entry is shown, the RedDot view is posted on the EventBus in a
 * WWRedDotUpdateEvent; when it is hidden, null is posted instead.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class GuideUserComponent extends ABaseDaerwenComponent {

    public GuideUserComponent(Context context) {
        super(context);
    }

    /**
     * These three views are assigned in onDataBinding, not initView, so they stay null until the
     * first binding. initWWIcon checks mWWLayout for that reason.
     */
    private ViewGroup mWWLayout;
    private ImageView mWWIcon;
    private RedDot mRedDot;

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.workbench_sellerguide_user, null);
    }

    @Override
    protected void initView() {
        super.initView();
        getView().findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The implicit action is limited to this app's package. When mContext is an
                // Application rather than an Activity, FLAG_ACTIVITY_NEW_TASK is required to start
                // an activity.
                Intent intent = new Intent("android.alibaba.action.settings");
                intent.setPackage(AppUtil.getPackageName());
                if(mContext instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        super.onDataBinding(data, binding);
        String text = binding.getString("identity.text");
        String identity = binding.getString("identity.identity");
        // If either value is missing, both are replaced together. This keeps the label and the
        // role from coming from different sources.
        if(TextUtils.isEmpty(text) || TextUtils.isEmpty(identity)){
            text = "切换为买家";
            identity = "seller";
        }
        TextView textView = (TextView) getView().findViewById(R.id.ali1688_textview_j);
        textView.setText(text);
        // Copied into a final local so the click listener can capture it. A click stores the role
        // in IdentityCenter, posts a WorkbenchEvent with it, and then logs the "switch" SPM event,
        // in that order.
        final String finalRole = identity;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityCenter.setIdentity(finalRole);
                EventBus.getDefault().post(new WorkbenchEvent(finalRole));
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
        // Applies the static flag right away, so visibility is correct before any
        // WWPositionChangeEvent is delivered.
        initWWIcon(WWPositionChangeEvent.wwAtTop);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWPositionChangeEvent event) {
        // A null event counts as not at the top, which hides the WW entry.
        initWWIcon(event != null && event.isWwAtTop());
    }

    private void initWWIcon(boolean wwAtTop) {
        if (mWWLayout != null) {
            mWWLayout.setVisibility(wwAtTop ? View.VISIBLE : View.GONE);
            // Subscribers get the RedDot view only while the entry is visible. Null tells them
            // there is no dot to update.
            EventBus.getDefault().post(new WWRedDotUpdateEvent(wwAtTop ? mRedDot : null));
        }
    }

    private void goToWW() {
        // The click is logged before launching. NEW_TASK is always added here, unlike the settings
        // button, which adds it only for an Application context.
        Map<String,String> params = new HashMap<>();
        params.put("spm-cnt-source","custom");
        UTLog.pageButtonClickExt("index_ww",params);

        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
