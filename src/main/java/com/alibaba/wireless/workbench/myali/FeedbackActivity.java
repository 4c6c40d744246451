/*
 * Hosts the feedback screen and keeps an optional screenshot path from the launching intent, which
 * getScreenshotPath returns.
 */
package com.alibaba.wireless.workbench.myali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.workbench.myali.homepage.view.FeedbackView;

public class FeedbackActivity extends V6BaseTitleActivity {

    private FeedbackView mFeedbackView;
    private String mScreenshotPath;

    /**
     * Starts this screen with the screenshot path in the "screenshotPath" extra that onCreate
     * reads.
     */
    public static void fromScreenshot(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("screenshotPath", imagePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mScreenshotPath = getIntent().getStringExtra("screenshotPath");
        }
        setContentView(R.layout.v5_myali_setting_feedback_layout);
    }

    @Override
    protected String getCommonTitle() {
        return "意见反馈";
    }

    public String getScreenshotPath() {
        return mScreenshotPath;
    }

    /**
     * True when FDSettings.isOpened returns 1 for the application; otherwise true only when a
     * non-empty screenshot path came with the intent.
     */
    public boolean fromScreenshot() {
        if (FDSettings.isOpened(AppUtil.getApplication()) == 1) {
            return true;
        }
        return !TextUtils.isEmpty(getScreenshotPath());
    }
}
