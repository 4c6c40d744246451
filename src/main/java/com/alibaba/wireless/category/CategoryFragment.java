package com.alibaba.wireless.category;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;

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

    /** 0: the category market's own scene, which a page given no scene falls back to; 1: only the scene it is given */
    private int type = 1;
    private boolean isShowTitle;
    private String navText;

    /**
     * A page of the given type; its scene comes with the arguments set afterwards.
     */
    public static Fragment newInstance(int type) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.type = type;
        return fragment;
    }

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
        if (type == 0 && TextUtils.isEmpty(sceneName)) {
            sceneName = DEFAULT_SCENE_NAME;
        }
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(sceneName)) {
            url = Uri.parse(CATEGORY_URL).buildUpon().appendQueryParameter("sceneName", sceneName).toString();
        }
    }

    /** shows a title bar above the page, with {@link #setNavText} or the category market's name */
    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setNavText(String navText) {
        this.navText = navText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        if (!isShowTitle) {
            return page;
        }
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.category_fragment_title, container, false);
        TextView title = root.findViewById(R.id.category_title);
        title.setText(TextUtils.isEmpty(navText) ? getString(R.string.a_category_title) : navText);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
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
