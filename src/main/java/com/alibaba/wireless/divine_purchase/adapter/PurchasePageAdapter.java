/*
 * Supplies a fixed two-page lazy fragment pager: getItem builds each page's fragment on demand,
 * and instantiateItem records whatever the superclass returns so getTargetFragmentByPosition can
 * hand back the live fragment for a page.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.divine_purchase.fragment.PurchaseItemFragment;
import com.alibaba.wireless.divine_purchase.fragment.TaoPurchaseItemFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

public class PurchasePageAdapter extends LazyFragmentPagerAdapter {

    /**
     * Indexed by page position; a slot stays null until instantiateItem has run for that position.
     */
    private Fragment[] purchaseFragments;

    public PurchasePageAdapter(FragmentManager fm) {
        super(fm);
        purchaseFragments = new Fragment[2];
    }

    /**
     * Position 0 yields a PurchaseItemFragment and every other position a TaoPurchaseItemFragment,
     * as a new instance on each call.
     */
    public Fragment getItemFragment(int position){
        if (position == 0){
            return new PurchaseItemFragment();
        }else {
            return new TaoPurchaseItemFragment();
        }
    }

    public Fragment getTargetFragmentByPosition(int position){
        // Returns null before the page is instantiated; positions outside 0..1 throw
        // ArrayIndexOutOfBoundsException.
        return purchaseFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        purchaseFragments[position] = (Fragment) super.instantiateItem(container, position);
        return purchaseFragments[position];
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        return getItemFragment(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "进货单" : "分销单";
    }
}
