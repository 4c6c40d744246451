/*
 * Lets the user pick an image quality mode: auto, low, medium or high. After the base stub
 * inflates the layout, onCreateInflateView hooks up four clickable rows and four check marks and
 * shows the stored choice. A click stores the chosen mode through MyAliTools, pushes it to the
 * image service with setStrategyMode, refreshes the marks and closes the hosting activity. The
 * static setStrategyMode can also be called on its own to reapply the stored mode to the image
 * service.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Map;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConnectHelper;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

public class MyAliImageSettingView extends AlibabaAutoInflateViewStub implements
        View.OnClickListener {

    private ImageView mImageView_AutoS;
    private ImageView mImageView_LowS;
    private ImageView mImageView_MediumS;
    private ImageView mImageView_HighS;

    public MyAliImageSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_image_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // Each row's RelativeLayout gets this view as its click listener, so all four taps arrive
        // in onClick.
        findView(R.id.myali_group_auto);
        findView(R.id.myali_group_low);
        findView(R.id.myali_group_medium);
        findView(R.id.myali_group_high);

        mImageView_AutoS = (ImageView) findViewByID(R.id.myali_setting_auto_select);
        mImageView_LowS = (ImageView) findViewByID(R.id.myali_setting_low_select);
        mImageView_MediumS = (ImageView) findViewByID(R.id.myali_setting_medium_select);
        mImageView_HighS = (ImageView) findViewByID(R.id.myali_setting_high_select);
        // Must run after the four check-mark fields are assigned, or changeSelectState would
        // receive null views.
        initView();
    }

    private void findView(int viewId) {
        RelativeLayout notifyGroup = (RelativeLayout) findViewByID(viewId);
        notifyGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.myali_group_auto) {
            UTLog.pageButtonClick("setting_btn_image_auto");
            // Writes only when the mode differs from the stored one, so a repeat tap just logs the
            // click and closes the screen.
            if (!MyAliTools.isAuto()) {
                MyAliTools.writeAuto();
            }
        } else if (id == R.id.myali_group_low) {
            UTLog.pageButtonClick("setting_btn_image_low");
            if (!MyAliTools.isLow()) {
                MyAliTools.writeLow();
            }
        } else if (id == R.id.myali_group_medium) {
            UTLog.pageButtonClick("setting_btn_image_medium");
            if (!MyAliTools.isMedium()) {
                MyAliTools.writeMedium();
            }
        } else if (id == R.id.myali_group_high) {
            UTLog.pageButtonClick("setting_btn_image_high");
            if (!MyAliTools.isHigh()) {
                MyAliTools.writeHigh();
            }
        }

        // The stored mode reaches the image service before the activity finishes, even though the
        // screen closes right after.
        setStrategyMode();
        initView();

        mActivity.finish();
    }

    private void initView() {
        // Each check mark is shown when its MyAliTools flag is true and hidden otherwise, so the
        // marks mirror the stored flags.
        changeSelectState(MyAliTools.isMedium(), mImageView_MediumS);
        changeSelectState(MyAliTools.isHigh(), mImageView_HighS);
        changeSelectState(MyAliTools.isLow(), mImageView_LowS);
        changeSelectState(MyAliTools.isAuto(), mImageView_AutoS);
    }

    private void changeSelectState(boolean condition, ImageView imageView) {
        if (condition) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    // Strategy modes: 2 = low, 3 = high, 4 = medium
    public static void setStrategyMode() {
        ImageService smartImageService = ServiceManager.get(ImageService.class);
        if (null == smartImageService) {
            return;
        }
        ImageConfig configOfStrategy = smartImageService.getStrategyConfig();

        // In auto mode the strategy follows the current connection type. For example, if the
        // strategy config maps that type to 2, then 2 is used. A type missing from the map falls
        // back to 4. Connection types -1 and 0, or a missing config or map, leave the current mode
        // untouched.
        if (MyAliTools.isAuto()) {
            int netType = ConnectHelper.getConnectType(AppUtil.getApplication());
            if (netType == -1 || netType == 0) {
                return;
            }
            if (configOfStrategy == null || configOfStrategy.getNetType2StrategyMode() == null) {
                return;
            }
            Map<Integer, Integer> netType2StrategyMode = configOfStrategy.getNetType2StrategyMode();
            Integer strategyMode = netType2StrategyMode.get(netType);
            if (strategyMode == null) {
                strategyMode = 4;
            }
            smartImageService.setStrategyMode(strategyMode);
        } else if (MyAliTools.isHigh()) {
            smartImageService.setStrategyMode(3);
        } else if (MyAliTools.isLow()) {
            smartImageService.setStrategyMode(2);
        } else if (MyAliTools.isMedium()) {
            smartImageService.setStrategyMode(4);
        }
    }


}
