/*
 * Search page top bar showing the current keyword, a back button and a toggle between list and
 * staggered layouts. Every constructor runs init, which inflates the header, fills in the keyword
 * from the intent and asks LayoutStatusManager asynchronously for the saved layout type to set the
 * toggle icon. Clicks go through onClick: back closes the hosting activity, and the keyword opens
 * the search input page and closes this one. The toggle flips the type, saves it, posts a
 * SwitchLayoutEvent on EventBus and logs the column count.
 */
package com.alibaba.wireless.search.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SearchNavBar extends FrameLayout implements View.OnClickListener {
    private TextView mKeyTv;
    private ImageView mTypeIv;
    /**
     * Null until the async layout-type load calls back; the toggle treats null like any non-"list"
     * value.
     */
    private String mLayoutType;

    private LayoutStatusManager statusManager;

    public SearchNavBar(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitle(String title) {
        if (mKeyTv != null) {
            mKeyTv.setText(title);
        }
    }

    private void init() {
        statusManager = LayoutStatusManager.getInstance();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching so it can be added with match-parent width and wrap-content
        // height.
        View view = inflater.inflate(R.layout.v8_search_header_component, this, false);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        View backIv = view.findViewById(R.id.v8_search_bar_back_iv);
        mKeyTv = view.findViewById(R.id.v8_search_bar_keyword);
        mTypeIv = view.findViewById(R.id.v8_search_bar_layout_iv);
        mKeyTv.setText(SearchIntentUtil.getKey(getContext()));
        statusManager.getLayoutStatusAsync(new LayoutStatusManager.OnLoadLayoutTypeListener() {
            @Override
            public void onLoaded(String type) {
                mLayoutType = type;
                mTypeIv.setImageResource(getLayoutTypeRes(type));
            }
        });
        backIv.setOnClickListener(this);
        mKeyTv.setOnClickListener(this);
        mTypeIv.setOnClickListener(this);

    }

    public void setSwitchEnable(boolean enable) {
        // GONE also removes the toggle's space from the bar's layout.
        mTypeIv.setVisibility(enable ? VISIBLE : GONE);
    }

    private int getLayoutTypeRes(String type) {
        // Any value other than "list", including null, shows the staggered icon.
        return "list".equals(type) ? R.drawable.search_topbar_icon_liebiao : R.drawable.search_topbar_icon_datu;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v8_search_bar_back_iv) {
            finish();
        } else if (id == R.id.v8_search_bar_keyword) {
            navToInput();
        } else if (id == R.id.v8_search_bar_layout_iv) {
            // Flips to "staggered" only from "list"; any other value, including the null before
            // loading finishes, becomes "list".
            mLayoutType = "list".equals(mLayoutType) ? "staggered" : "list";
            statusManager.updateLayoutStatus(mLayoutType);
            mTypeIv.setImageResource(getLayoutTypeRes(mLayoutType));
            EventBus.getDefault().post(new SwitchLayoutEvent(mLayoutType));
            UTLog.pageButtonClickExt("search_display_mode_click", new HashMap<String, String>() {
                {
                    // Logs 1 column for the list layout and 2 for staggered.
                    put("colunm", String.valueOf("list".equals(mLayoutType) ? 1 : 2));
                }
            });
        }
    }

    private void navToInput() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", SearchIntentUtil.getKey(getContext()));
        params.put("tags", SearchIntentUtil.getValueByIntent(getContext(), "tags"));
        params.put("verticalProductFlag", SearchIntentUtil.getValueByIntent(getContext(), "verticalProductFlag"));
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Nav.from(null)
                .to(Tools.buildUri("http://search.m.1688.com/input/index.htm", params), intent);
        // Closes the current results page once the input page has been requested.
        finish();
    }


    private void finish() {
        Context context = getContext();
        // Does nothing when the view's context is not an Activity, so back and keyword clicks then
        // leave the page open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


}
