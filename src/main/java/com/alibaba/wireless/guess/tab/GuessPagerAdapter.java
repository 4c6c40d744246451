/*
 * Pager adapter that passes each tab's selectedTitleColor to RecommendFragment pages as the
 * "titleColor" argument.
 */
package com.alibaba.wireless.guess.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;

import java.util.ArrayList;
import java.util.List;

public class GuessPagerAdapter extends ViewPagerAdapter {

    private List<CTTabDO> tabData = new ArrayList<>();

    public GuessPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setData(List<CTTabDO> data) {
        super.setData(data);
        // Kept so getItem can read the tab at the same index as the base adapter's page; the
        // reference is stored, not a copy of the list.
        this.tabData = data;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment =  super.getItem(i);
        if(fragment instanceof RecommendFragment) {
            CTTabDO tab = tabData.get(i);
            // Existing arguments are kept and the colour is added to them; a null colour is stored
            // as null.
            Bundle bundle = fragment.getArguments();
            if(bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("titleColor", tab.selectedTitleColor);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
