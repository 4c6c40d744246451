/*
 * Search header bar for the MRO home page. A click on the left zone opens a scan page, and a click
 * on the search area or the right zone opens a search page. Rotating words are shown in the
 * marquee container through a LiveMarqueeAdapter. setConfig supplies the colors and target links,
 * and setSpmc derives tracking values that are appended to the fallback links. Links from the
 * config take priority over the fixed pages. setListener must be called before setWord for the
 * adapter to get the listener.
 */
package com.alibaba.mro.homepage.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.widget.UriUtils;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HintManager;
import com.alibaba.wireless.widget.title.LiveMarqueeAdapter;
import com.alibaba.wireless.widget.title.MarqueeTimerContainer;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;
import com.alibaba.wireless.widget.title.SpmUtil;

public class MroNavigatorBar extends LinearLayout implements View.OnClickListener {
    public MarqueeTimerContainer mMarqueeTimerContainer;
    private ImageView scanIcon;
    private RelativeLayout searchArea;
    private TextView searchIcon;
    private Config config;
    private SearchNavigatorMarquee.OnSearchClickListener listener;

    /**
     * All empty until setSpmc fills them; the derived values are used when building the fallback
     * scan and search links.
     */
    private String spmC = "";
    private String spmPhoto = "";
    private String spmSearch = "";
    private String spmScan = "";
    private String spmWW = "";
    private String spmPicture = "";

    public MroNavigatorBar(Context context) {
        this(context, null);
    }

    public MroNavigatorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MroNavigatorBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mro_navigator_bar, this);
        scanIcon = (ImageView)findViewById(R.id.left_zone);
        mMarqueeTimerContainer = (MarqueeTimerContainer)findViewById(R.id.marquee_container);
        scanIcon.setOnClickListener(this);
        searchIcon = (TextView)findViewById(R.id.right_zone);
        searchIcon.setOnClickListener(this);
        searchArea = (RelativeLayout)findViewById(R.id.search_area);
        searchArea.setOnClickListener(this);
    }

    public void setSpmc(String spmc) {
        this.spmC = spmc;
        // Each derived value is spmc with a click-area suffix added through SpmUtil.appendSpmD.
        spmSearch = SpmUtil.appendSpmD(spmc, "search");
        spmPhoto = SpmUtil.appendSpmD(spmc, "tusou");
        spmScan = SpmUtil.appendSpmD(spmc, "saoma");
        spmWW = SpmUtil.appendSpmD(spmc, "wangwang");
        spmPicture = SpmUtil.appendSpmD(spmc, "picture");
    }

    public void setConfig(Config config) {
        this.config = config;
        // Needs a non-null config; an empty backgroundColor gives a transparent bar, and a
        // malformed color string makes Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(config.backgroundColor)) {
            setBackgroundColor(Color.parseColor(config.backgroundColor));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        if (mMarqueeTimerContainer != null) {
            mMarqueeTimerContainer.setConfig(config);
        }
    }

    /**
     * Builds a new adapter on each call from the current config and listener, so a setListener
     * call made later does not reach this adapter.
     */
    public void setWord(JSONArray data) {
        LiveMarqueeAdapter adapter = new LiveMarqueeAdapter();
        adapter.setConfig(config);
        adapter.setData(data);
        if (this.listener != null) {
            adapter.setListener(this.listener);
        }
        mMarqueeTimerContainer.setMarqueeAdapter(adapter);
    }

    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.left_zone) {
            goToScan();
        } else if (view.getId() == R.id.search_area ||
            view.getId() == R.id.right_zone) {
            gotoSearch();
        }
    }

    private void goToScan() {
        // With no config, or an empty scanLink, the fixed scan page is opened with spmScan
        // appended.
        if (config != null && !TextUtils.isEmpty(config.scanLink)) {
            Navn.from(getContext()).to(Uri.parse(config.scanLink));
        } else {
            Navn.from(getContext()).to(Uri.parse(SpmUtil.appendUriQuery("http://scan.m.1688.com/index.htm", spmScan)));
        }
    }

    private void gotoSearch() {
        // The config's search input URL wins, and the page transition is then suppressed only if
        // that URL asks for it.
        if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
            Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
            doIfCloseAnim(config.getSearchInputUrl());
        } else {
            String url = "";
            Intent intent = new Intent();
            intent.putExtra("from_home_searchbar", true);
            // With a hint, UriUtils.inputURL builds the target from the hint URL, with spm set to
            // the hint's own spm value plus the search suffix; without a hint, the plain search
            // input page is opened.
            if (!TextUtils.isEmpty(HintManager.getInstance().getHint())) {
                url = UriUtils.inputURL(HintManager.getInstance().getHint(), "spm",
                    SpmUtil.appendSpmD(UriUtils.getURLParamValue(HintManager.getInstance().getHint(), "spm"), "search"));
            } else {
                url = "http://search.m.1688.com/input/index.htm";
            }
            Nav.from(null).to(Uri.parse(url));
            doIfCloseAnim(SpmUtil.appendUriQuery("http://search.m.1688.com/input/index.htm", spmSearch));
        }
    }

    private void gotoCategory() {
        Nav.from(getContext()).to(
            Uri.parse("https://categorymarket.m.1688.com/index.html?sceneName=industry_category_market_homepage&selectedType=&traceId=0b5206a116122368993662427e45b0&spm=a2636b.20572991.kayxidhw.0&__track_uuid=121799108"));
    }

    /**
     * Cancels the activity transition only when showAnim is present, non-empty and not "true"
     * (ignoring case), and only if the context is an Activity. So showAnim=false or showAnim=0
     * disables it, while a missing parameter or showAnim=TRUE keeps the default.
     */
    private void doIfCloseAnim(final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri nemoUri = Uri.parse(uri);
        String showAnim = nemoUri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim) && getContext() instanceof Activity) {
            ((Activity)getContext()).overridePendingTransition(0, 0);
        }
    }
}
