/*
 * Supplies a DinamicX widget node whose view is a FavorLayout given one of three built-in drawable
 * sets. The favorType string arrives through onSetStringAttribute and is carried over by onClone.
 * On each render setFavorType looks the string up in SCENE_TYPE and, if found, getFavorDrawables
 * turns the index into a list of eight local drawables passed to setDrawables.
 */
package com.alibaba.wireless.live.dinamicx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.Arrays;

public class DXHFavorViewWidgetNode extends DXWidgetNode {
    /**
     * Scene name chosen by the template; values outside SCENE_TYPE leave the view's drawables
     * unchanged.
     */
    private String favorType;

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXHFavorViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new DXHFavorViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A null or foreign node returns before super.onClone, so neither base state nor favorType
        // is copied.
        if (widgetNode == null || !(widgetNode instanceof DXHFavorViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXHFavorViewWidgetNode node = (DXHFavorViewWidgetNode) widgetNode;
        this.favorType = node.favorType;
    }

    /**
     * 返回你需要的View
     */
    @Override
    protected View onCreateView(Context context) {
        // Scale factor and startFakeFavor are set for every view; the scene's drawables are
        // applied only later, in onRenderView.
        FavorLayout bubbleView = new FavorLayout(context);
        bubbleView.setScaleFactor(0.76);
        bubbleView.startFakeFavor();
        return bubbleView;
    }

    @Override
    protected void onRenderView(Context context, View rootView) {
        super.onRenderView(context, rootView);
        // Other view types skip the drawable lookup.
        if (!(rootView instanceof FavorLayout)) {
            return;
        }
        FavorLayout bubbleView = (FavorLayout) rootView;
        setFavorType(bubbleView, favorType);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static final long DXFAVORVIEW_FAVORVIEW = 8658449095171334050L;
    public static final long DXFAVORVIEW_FAVORTYPE = -8646677921943858487L;

    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Only the favorType key is kept here; every other string attribute goes to the base node.
        if (key == DXFAVORVIEW_FAVORTYPE) {
            this.favorType = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * The order is tied to the branches of getFavorDrawables: indexes 0, 1 and 2 pick the first,
     * second and last branch, so reordering or inserting names changes which set each scene gets.
     */
    private static final String[] SCENE_TYPE = {"promotion", "newStyle", "clearance"};

    public void setFavorType(FavorLayout bubbleView, String scene) {
        // indexOf matches by equals and returns -1 for null or unknown names; for example
        // "clearance" gives 2 while "Clearance" gives -1.
        int index = Arrays.asList(SCENE_TYPE).indexOf(scene);
        // A negative index returns without touching the view, keeping whatever drawables it
        // already has.
        if (index >= 0) {
            ArrayList<Drawable> favorList = getFavorDrawables(index);
            bubbleView.setDrawables(favorList);
        }
    }

    /**
     * Builds a fresh list on each call, loading every drawable from the application context; each
     * branch returns exactly eight entries.
     */
    private ArrayList<Drawable> getFavorDrawables(int index) {
        ArrayList<Drawable> favorList = new ArrayList<>();
        // Indexes 0 and 1 each add their four resources twice in order, giving the sequence
        // 1,2,3,4,1,2,3,4.
        if (index == 0) {
            //大促
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
            return favorList;
        } else if (index == 1) {
            //上新
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
            return favorList;
        } else {
            //清仓
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            // This branch takes every index other than 0 and 1, which from setFavorType means only
            // 2; all eight entries repeat the same resource.
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            favorList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            return favorList;
        }
    }

}
