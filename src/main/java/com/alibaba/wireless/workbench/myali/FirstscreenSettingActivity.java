/*
 * Lets the user pick which screen the app opens on. On creation it asks the workbench service for
 * the stored choice, parses it to an int and shows the check image beside the matching option.
 * Each option button carries its index as a string tag. One shared listener parses that tag, sends
 * it back through the workbench under the "index" key, and closes the activity.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;

import java.util.HashMap;
import java.util.Map;

public class FirstscreenSettingActivity extends V6BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_firstscreen_layout);
        // Stays -1 when the service is absent, returns null or returns a non-numeric value, so no
        // option is marked.
        int itemIndex = -1;
        final IWorkbench workbench = ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (workbench != null) {
            Object value = workbench.requestData("readFirstScreen", null);
            if (value != null) {
                try {
                    itemIndex = Integer.parseInt(value.toString());
                } catch (Throwable ex) {
                }
            }
        }

        View.OnClickListener ocl = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Tags are set below as "0", "2", "4" or "6". Any parse or write failure is
                    // swallowed and the screen stays open, including when no workbench service was
                    // found.
                    int index = Integer.parseInt("" + v.getTag());
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("index", index);
                    workbench.requestData("writeFirstScreen", map);
                    finish();
                } catch (Throwable ex) {
                }
            }
        };

        View btnHome = findViewById(R.id.btn_home);
        btnHome.setOnClickListener(ocl);
        btnHome.setTag(String.valueOf(0));
        btnHome.setOnClickListener(ocl);
        ImageView imgHome = (ImageView) findViewById(R.id.img_home);
        if (itemIndex == 0) {
            imgHome.setVisibility(View.VISIBLE);
        }

        View btnMsg = findViewById(R.id.btn_msg);
        btnMsg.setTag(String.valueOf(2));
        btnMsg.setOnClickListener(ocl);
        ImageView imgMsg = (ImageView) findViewById(R.id.img_msg);
        if (itemIndex == 2) {
            imgMsg.setVisibility(View.VISIBLE);
        }

        View btnWorkbench = findViewById(R.id.btn_workbench);
        btnWorkbench.setOnClickListener(ocl);
        btnWorkbench.setTag(String.valueOf(4));
        ImageView imgWorkbench = (ImageView) findViewById(R.id.img_workbench);
        if (itemIndex == 4) {
            imgWorkbench.setVisibility(View.VISIBLE);
        }

        // Only indexes 0, 2, 4 and 6 are offered, so a stored value outside them leaves every
        // check image hidden.
        View btnIndustry = findViewById(R.id.btn_industry);
        btnIndustry.setOnClickListener(ocl);
        btnIndustry.setTag(String.valueOf(6));
        ImageView imgIndustry = (ImageView) findViewById(R.id.img_industry);
        if (itemIndex == 6) {
            imgIndustry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "开机设置";
    }
}
