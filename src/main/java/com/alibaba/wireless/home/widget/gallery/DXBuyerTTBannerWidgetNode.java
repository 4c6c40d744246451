package com.alibaba.wireless.home.widget.gallery;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * The buyer headline cards of the home page: a gallery of cards that slides sideways.
 */
public class DXBuyerTTBannerWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object object) {
        return new DXBuyerTTBannerWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        RecyclerView gallery = new RecyclerView(context);
        gallery.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return gallery;
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXBuyerTTBannerWidgetNode();
        }
    }
}
