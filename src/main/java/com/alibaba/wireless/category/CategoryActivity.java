/*
 * Screen that reads a URL string from the launching intent and takes selectedType, sceneName,
 * tabMode and navTitle from its query. It then adds a single CategoryFragment into the category
 * container. A tabMode of multiTab uses the argument-less factory. Any other mode passes 0 for the
 * default scene name and 1 otherwise, and also turns on the fragment title. On devices with a
 * notch, the window is then laid out under a transparent status bar.
 */
package com.alibaba.wireless.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class CategoryActivity extends V5BaseLibActivity {

private String tabType;
private String sceneName;
private String tabMode;
private String navTitle;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.category_activity);
    // Must run before initView, which reads the four fields this fills.
    getDataFromIntent();
    initView();
    if (NotchUtils.hasNotch(this)) {
        fullScreen(this);
    }
}

private void fullScreen(Activity activity) {

    // The status-bar colour call needs API 21, so older versions skip the whole setup.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Lays content out behind the status bar and asks for dark status-bar icons; the light-bar
        // flag takes effect from API 23.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}

@Override
protected void settingActivityClickable() {
    setUseParentClick(false);
}
private void getDataFromIntent() {
    Intent intent = getIntent();
    String url = intent.getStringExtra("URL");
    getTabTypeFromUrl(url);
}

    private void initView() {
    FragmentManager fm = getSupportFragmentManager();

    FragmentTransaction transaction = fm.beginTransaction();
    // A missing tabMode is null and takes the single-tab branch.
    if ("multiTab".equals(tabMode)) {
        Fragment fragment = CategoryFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("selectedType", tabType);
        // sceneName goes into the arguments only when non-empty, while selectedType is always put,
        // even when null.
        if (!TextUtils.isEmpty(sceneName)) {
            bundle.putString("sceneName", sceneName);
        }
        fragment.setArguments(bundle);
        transaction.add(R.id.category_fragmentid, fragment, "CategoryFragment");
    } else {
        CategoryFragment fragment;
        // Only an exact match with DEFAULT_SCENE_NAME passes 0; a null or any other scene name
        // passes 1.
        if (CategoryFragment.DEFAULT_SCENE_NAME.equals(sceneName)) {
            fragment = (CategoryFragment) CategoryFragment.newInstance(0);
        } else {
            fragment = (CategoryFragment) CategoryFragment.newInstance(1);
        }

        Bundle bundle = new Bundle();
        bundle.putString("selectedType", tabType);
        if (!TextUtils.isEmpty(sceneName)) {
            bundle.putString("sceneName", sceneName);
        }
        fragment.setArguments(bundle);
        transaction.add(R.id.category_fragmentid, fragment, "CategoryFragment");
        // The title flag and nav text are set on the fragment object itself, not through the
        // bundle, before the transaction commits.
        fragment.setIsShowTitle(true);
        if (!TextUtils.isEmpty(navTitle)) {
            fragment.setNavText(navTitle);
        }
    }

    transaction.commit();
}

private void getTabTypeFromUrl(String urlString) {
    // An empty or missing URL leaves all four fields null. If an exception is thrown, it is
    // printed and any fields not yet read stay null.
    if (!TextUtils.isEmpty(urlString)) {
        try {
            Uri url = Uri.parse(urlString);
            tabType = url.getQueryParameter("selectedType");
            sceneName = url.getQueryParameter("sceneName");
            tabMode = url.getQueryParameter("tabMode");
            navTitle = url.getQueryParameter("navTitle");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
}
