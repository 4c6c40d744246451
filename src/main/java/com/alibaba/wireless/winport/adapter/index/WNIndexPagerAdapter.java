/*
 * Supplies a ViewPager with fragments from a caller-set list and allows a WNWxFragment page to be
 * swapped for another fragment. replaceFragment marks the old fragment degraded, puts the
 * replacement in its slot, removes the old fragment at once through the FragmentManager and
 * refreshes. getItemPosition then reports the degraded fragment as POSITION_NONE, so the pager
 * drops its page and calls getItem for the new one.
 */
package com.alibaba.wireless.winport.adapter.index;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.winport.fragment.WNWxFragment;

import java.util.List;

/**
 * Index PagerAdapter
 */
public class WNIndexPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept for the removal transaction in replaceFragment.
     */
    private FragmentManager fm;

    public WNIndexPagerAdapter(FragmentManager fm){
        super(fm);
        this.fm = fm;
    }

    private List<Fragment> fragments;

    /**
     * The list is stored by reference and no refresh is triggered, so the caller must call
     * notifyDataSetChanged itself.
     */
    public void setFragments(List<Fragment> fragments){
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position){
        if(fragments == null || fragments.isEmpty()){
            return null;
        }
        if(fragments.size() >= position){
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount(){
        if(fragments == null || fragments.isEmpty()){
            return 0;
        }
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return null;
    }

    @Override
    public int getItemPosition(Object object){
        // Only degraded WNWxFragment instances are reported as gone; every other fragment keeps
        // the base class answer.
        if(object instanceof WNWxFragment){
            WNWxFragment f = (WNWxFragment)object;
            if(f.isDegrade()){
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        return super.instantiateItem(container, position);
    }

    public void replaceFragment(WNWxFragment origin, Fragment replace){
        if(this.fragments == null || fragments.size() <= 0){
            return;
        }
        int index = this.fragments.indexOf(origin);
        if(index < 0){
            return;
        }
        // Set before notifyDataSetChanged so that getItemPosition already sees the flag during the
        // refresh.
        origin.setDegrade(true);
        this.fragments.set(index, replace);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(origin);
        transaction.commit();
        // Runs the removal now; FragmentPagerAdapter looks fragments up by a tag built from the
        // item id, so an old fragment still attached would be reattached instead of the
        // replacement.
        fm.executePendingTransactions();
        notifyDataSetChanged();
    }

}
