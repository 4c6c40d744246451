/*
 * Drives the search results header, which has a back button, the keyword text and a toggle between
 * the list and staggered layouts. The layout choice is stored in the LayoutStatusManager
 * singleton. createView reads it to pick the toggle icon and caches it in layoutType. Each toggle
 * writes the new value back and posts a SwitchLayoutEvent on the default EventBus. Tapping the
 * keyword opens the search input page with the current query parameters and then closes this
 * screen.
 */
package com.alibaba.wireless.search.dynamic.component.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SearchBarComponent extends RocUIComponent<SearchBarPOJO> implements View.OnClickListener {

    private View backIv;
    private TextView keyTv;
    private ImageView layoutIv;
    private LayoutStatusManager statusManager;
    /**
     * Cached copy of the manager's status. getLayoutImageRes sets it, and each toggle click flips
     * it.
     */
    private String layoutType;

    public SearchBarComponent(Context context) {
        super(context);
        statusManager = LayoutStatusManager.getInstance();
    }

    @Override
    public Class<SearchBarPOJO> getTransferClass() {
        return SearchBarPOJO.class;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.v8_search_header_component, null);
        this.backIv = view.findViewById(R.id.v8_search_bar_back_iv);
        this.keyTv = view.findViewById(R.id.v8_search_bar_keyword);
        this.layoutIv = view.findViewById(R.id.v8_search_bar_layout_iv);
        // Reading the icon also fills layoutType, so createView must run before a toggle click
        // reads that field.
        this.layoutIv.setImageResource(getLayoutImageRes());
        this.backIv.setOnClickListener(this);
        this.keyTv.setOnClickListener(this);
        this.layoutIv.setOnClickListener(this);
        return view;
    }

    private int getLayoutImageRes() {
        layoutType = statusManager.getLayoutStatus();
        // Any status other than "staggered", including null, shows the list icon.
        if ("staggered".equals(layoutType)) {
            return R.drawable.search_topbar_icon_datu;
        }
        return R.drawable.search_topbar_icon_liebiao;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Read from mData after the superclass call, so the text reflects whatever that call
        // leaves in mData.
        this.keyTv.setText(mData.searchKeyWord);
    }

    @Override
    public void onClick(View v) {
        if (v == backIv) {
            // Back finishes the host's context only when that context is an Activity; otherwise
            // the tap has no effect.
            if (this.mHost != null) {
                Context context = this.mHost.getContext();
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        } else if (v == keyTv) {
            navToInput();
        } else if (v == layoutIv) {
            // Flips between the two values, and any value other than "staggered" becomes
            // "staggered". The manager is updated before the event is posted, so a listener that
            // reads the manager sees the new value.
            if ("staggered".equals(layoutType)) {
                layoutType = "list";
                layoutIv.setImageResource(R.drawable.search_topbar_icon_liebiao);
            } else {
                layoutType = "staggered";
                layoutIv.setImageResource(R.drawable.search_topbar_icon_datu);
            }
            statusManager.updateLayoutStatus(layoutType);
            EventBus.getDefault().post(new SwitchLayoutEvent(layoutType));
        }
    }

    private void navToInput() {
        // Without a host there is no context to read the query from, so the tap is ignored.
        if (this.mHost == null) {
            return;
        }
        Context context = this.mHost.getContext();
        HashMap<String, String> params = new HashMap<>();
        // Copies key, type, tags and verticalProductFlag from this screen's intent, so the input
        // page opens with the same query.
        params.put("key", SearchIntentUtil.getKey(context));
        params.put("type", SearchIntentUtil.getValueByIntent(context, "type"));
        params.put("tags", SearchIntentUtil.getValueByIntent(context, "tags"));
        params.put("verticalProductFlag", SearchIntentUtil.getValueByIntent(context, "verticalProductFlag"));
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the host context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Nav.from(null).to(Tools.buildUri("http://search.m.marketplace.example/input/index.htm", params), intent);
        // Closes the results screen once the input page has been launched.
        if (context instanceof Activity) {
            ((Activity)context).finish();
        }
    }
}
