/*
 * Lets the user choose what happens when the app is closed, storing 0 or 1 through HomeUtils and
 * marking the current choice with a visible image. Each button carries its value as a string tag
 * read by one shared listener, which logs the click, saves the value and closes the screen.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.workbench.util.HomeUtils;

public class AppcloseSettingActivity extends V6BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_appclose_layout);
        final View.OnClickListener ocl = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Tags are stored as strings, so they are parsed back to int; any error is
                    // swallowed and the screen then stays open.
                    int level = Integer.parseInt("" + v.getTag());
                    if (level == 0) {
                        UTLog.pageButtonClick("AppCloseSetting", "setting_btn_app_exit");
                        HomeUtils.set(AppcloseSettingActivity.this, 0);
                    } else if (level == 1) {
                        UTLog.pageButtonClick("AppCloseSetting", "setting_btn_app_launcher");
                        HomeUtils.set(AppcloseSettingActivity.this, 1);
                    }
                    finish();
                } catch (Throwable ex) {
                }
            }
        };

        View btnExit = findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(ocl);
        btnExit.setTag(String.valueOf(0));
        btnExit.setOnClickListener(ocl);
        ImageView imgHome = (ImageView) findViewById(R.id.img_home);
        // Only the image for the stored value is made visible here; otherwise the layout's own
        // visibility applies.
        if (HomeUtils.get(this) == 0) {
            imgHome.setVisibility(View.VISIBLE);
        }

        View btnMsg = findViewById(R.id.btn_msg);
        btnMsg.setTag(String.valueOf(1));
        btnMsg.setOnClickListener(ocl);
        ImageView imgMsg = (ImageView) findViewById(R.id.img_msg);
        if (HomeUtils.get(this) == 1) {
            imgMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "关机设置";
    }
}
