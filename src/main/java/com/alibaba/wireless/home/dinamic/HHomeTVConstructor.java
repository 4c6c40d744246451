package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * The home templates' "HHomeTvBanner" node: cards that slide sideways.
 */
public class HHomeTVConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        RecyclerView cards = new RecyclerView(context, attributeSet);
        cards.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return cards;
    }
}
