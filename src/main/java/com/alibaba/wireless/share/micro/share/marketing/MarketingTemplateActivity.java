/*
 * Hosts a MarketingTemplateView in a titled activity and relays EventBus events to it. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy. It forwards price edits
 * and saved-picture events to the view, and passes resume, destroy and finish through to it.
 * Leaving by the title-bar switch button posts a TemplateNavEvent; any other finish sets result
 * code 101. Subclasses can change the title-bar layout and background color by overriding the two
 * protected getters.
 */
package com.alibaba.wireless.share.micro.share.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateEditEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateNavEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplatePicSaveEvent;
import com.alibaba.wireless.share.micro.share.marketing.view.MarketingTemplateView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 营销模板
 */
public class MarketingTemplateActivity extends AlibabaBaseLibActivity {

    private MarketingTemplateView mMarketingTemplateView;
    private AlibabaTitleBarView mTitleBarView;

    /**
     * Set only by the switch button. finish reads it to choose between posting a TemplateNavEvent
     * and setting a result.
     */
    private boolean isSwitchTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_marketing_template_layout);
        mMarketingTemplateView = findViewById(R.id.marketing_template_view);
        mMarketingTemplateView.setVisibility(View.VISIBLE);
        mTitleBarView = findViewById(R.id.marketing_template_title_bar);
        mTitleBarView.setMoreBtnVisibility(View.GONE);

        // Inflated with the title bar as parent but not attached to it, then set as the center
        // view. The layout must contain marketing_template_nav_img_tv, or the listener call below
        // throws.
        View customView = LayoutInflater.from(mActivity).inflate(getCustomTitleBarResId(), mTitleBarView, false);
        mTitleBarView.setCenterCustomView(customView);
        customView.findViewById(R.id.marketing_template_nav_img_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("Share_Model_Change");
                isSwitchTemplate = true;
                finish();
            }
        });
        // The default empty string leaves the title bar's own background unchanged; subclasses
        // return a color string to override it.
        if (!TextUtils.isEmpty(getBackgroundColorStr())) {
            mTitleBarView.setBackgroundColorStr(getBackgroundColorStr());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMarketingTemplateView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, and unregistering from EventBus comes
        // last.
        mMarketingTemplateView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // On the switch path no result code is set, so the caller gets no 101. The other path sets
        // 101. Both happen before super.finish, so the result is in place when the activity
        // closes.
        if (isSwitchTemplate) {
            EventBus.getDefault().post(new TemplateNavEvent());
        } else {
            setResult(101);
        }

        mMarketingTemplateView.finish();
        super.finish();
    }

    protected String getBackgroundColorStr() {
        return "";
    }

    protected int getCustomTitleBarResId() {
        return R.layout.template_header_layout;
    }

    @Subscribe
    public void onEvent(TemplateEditEvent event) {
        if (event == null) {
            return;
        }

        mMarketingTemplateView.onPriceChange(event);
    }

    @Subscribe
    public void onEvent(TemplatePicSaveEvent event) {
        // An empty path adds only a toast; download is still called with the same value and share
        // flag.
        if (TextUtils.isEmpty(event.getFile())) {
            ToastUtil.showToast("图片生成失败，请重新尝试");
        }

        mMarketingTemplateView.download(event.getFile(), event.isShare());
    }

    // 动态权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionHelper. Other codes are dropped, and the
        // base implementation is not called.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request 123 makes the view ask for storage permission again, if the view
        // exists.
        if (requestCode == 123) {
            if (mMarketingTemplateView != null) {
                mMarketingTemplateView.requestStoragePermission();
            }
        }
    }
}
