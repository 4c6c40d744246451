/*
 * Posts a ScrollStateChangeFeatureEvent carrying the new state each time the host RecyclerView
 * changes scroll state. The listener is attached in constructor, so the host must already be set
 * by then. Changes are dropped while no bus is set.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.event.ScrollStateChangeFeatureEvent;

import de.greenrobot.event.EventBus;

public class ScrollStateChangeFeature extends AbsFeature<RecyclerView> {

    private EventBus mScrollStateChangeFeatureEventBus;
    private Context mContext;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        // Registered once per constructor call, so calling constructor again adds a second
        // listener.
        addOnScrollListener(getHost());
    }

    @Override
    public void setHost(RecyclerView host) {
        super.setHost(host);

    }

    @Override
    public RecyclerView getHost() {
        return super.getHost();
    }

    private void addOnScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The bus field is read on every change, so it can be set or replaced at any time.
                if (mScrollStateChangeFeatureEventBus != null) {
                    mScrollStateChangeFeatureEventBus.post(new ScrollStateChangeFeatureEvent(newState));
                }
            }
        });
    }

    public void setEventBus(EventBus eventBus) {
        this.mScrollStateChangeFeatureEventBus = eventBus;
    }
}
