/*
 * Hosts the MRO category fragment in a single container and adds it once in onCreate. On devices
 * with a display notch, it also draws the layout under a transparent status bar.
 */
package com.alibaba.mro.category;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class MroCategoryActivity extends V5BaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mro_category);
        initView();
        // Devices without a notch keep the default status bar.
        if(NotchUtils.hasNotch(this)){
            fullScreen(this);
        }
    }

    private void fullScreen(Activity activity) {
        // Nothing changes below Lollipop, since setStatusBarColor and the system bar background
        // flag need that level. The bar color only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // Content is laid out behind the status bar, and the light flag asks for dark status
            // bar icons over the transparent bar.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("MroCategoryFragment") != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MroCategoryFragment fragment = MroCategoryFragment.newInstance();
        // Added only when no fragment exists under this tag; after recreation the restored one is
        // kept.
        transaction.add(R.id.mro_category_fragment_id,fragment,"MroCategoryFragment");
        transaction.commit();
    }
    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);
    }
}
