/*
 * Builds a FavorLayout view for Dinamic templates and lets the template pick its animation
 * drawables through the dFavorType attribute. initializeView creates the view, shrinks it and
 * starts its fake favor animation at once. setAttributes later casts the same view back and, if
 * the attribute is present, maps the type string to an index in SCENE_TYPE. That index selects one
 * of four fixed drawable sets, loaded from application resources, which replace the layout's
 * drawables.
 */
package com.alibaba.wireless.live.dinamic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HFavorConstructor extends DinamicViewAdvancedConstructor {

    /**
     * Order matters: a string's position here is the index getFavorDrawables switches on, so
     * promotion is 0, newStyle 1, clearance 2 and slsj 3.
     */
    private static final String[] SCENE_TYPE = new String[]{"promotion", "newStyle", "clearance", "slsj"};

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        FavorLayout widget = new FavorLayout(context, attributeSet);
        // Scale factor set on the layout before the animation starts; every view this constructor
        // builds uses the same value.
        widget.setScaleFactor(0.76);
        // The fake favor animation starts at creation, before setAttributes may swap in a
        // scene-specific drawable set.
        widget.startFakeFavor();
        return widget;
    }

    @Override
    public void setAttributes(View widget, Map<String, Object> attrs, ArrayList<String> attrSet, DinamicParams dinamicParams) {
        super.setAttributes(widget, attrs, attrSet, dinamicParams);//必须调用父类

        FavorLayout favorLayout = (FavorLayout) widget;

        // Without the attribute the layout keeps whatever drawables it already had.
        if (attrSet.contains("dFavorType")) {
            String type = (String) attrs.get("dFavorType");
            setFavorType(favorLayout, type);
        }
    }

    /**
     * type=promotion  大促;type=newStyle     商新;type=clearance  清仓;type=slsj     市场
     *
     * @param favorLayout layout
     * @param type        value
     */
    public void setFavorType(FavorLayout favorLayout, String type) {
        List<String> typeList = Arrays.asList(SCENE_TYPE);
        // indexOf gives -1 for an unknown or null type, so such values leave the layout unchanged;
        // for example "clearance" gives 2 and loads the clearance set.
        int index = typeList.indexOf(type);
        if (index >= 0) {
            // setDrawables receives a freshly built list on each call.
            favorLayout.setDrawables(getFavorDrawables(index));
        }
    }


    /**
     * Returns eight drawables for the given scene index; for indices 0, 1 and 3 the four frames
     * are listed twice in order, 1 to 4 then 1 to 4 again.
     */
    private ArrayList<Drawable> getFavorDrawables(int type) {
        ArrayList<Drawable> arrayList = new ArrayList<>();
        // Drawables are loaded through the application context, not the view's own context.
        if (type == 0) {
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
        } else if (type == 1) {
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
        } else if (type == 2) {
            // The clearance set repeats one frame eight times, so its list has the same length as
            // the others.
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
        } else {
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_2));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_3));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_4));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_1));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_2));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_3));
            arrayList.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_4));
        }
        return arrayList;
    }
}
