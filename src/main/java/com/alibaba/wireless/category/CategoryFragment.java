package com.alibaba.wireless.category;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

/**
 * One category market page: the Cybertron page of a category scene (by default
 * {@link #DEFAULT_SCENE_NAME}), rendered from the scene's layout protocol.
 */
public class CategoryFragment extends CyberDataTrackFragment {

    /** the scene a category page shows when it is given none; an app may set its own */
    public static String DEFAULT_SCENE_NAME = "category_market_homepage";

    /** the category market page; a page given only its scene opens this address with it */
    private static final String CATEGORY_URL = "https://categorymarket.m.market.example/index.html";

    public static Fragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("sceneName", DEFAULT_SCENE_NAME);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(sceneName)) {
            url = Uri.parse(CATEGORY_URL).buildUpon().appendQueryParameter("sceneName", sceneName).toString();
        }
    }

    /**
     * Loads the scene's page again (after a sign-in change or a new category choice); a page not
     * shown yet loads when it is first shown.
     */
    public void loadData() {
        if (mInstance != null && isDataInitiated) {
            refresh();
        }
    }
}
