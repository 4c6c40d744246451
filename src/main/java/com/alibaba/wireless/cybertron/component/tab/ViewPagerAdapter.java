/*
 * Supplies one page fragment per CTTabDO, asking an IFragmentGenerator to create each page
 * according to its renderType. Each fragment's arguments are filled with the tab URL, its query
 * parameters and page-tracking values. Cybertron pages share one RecyclerView view pool, and the
 * fragment the pager makes primary is remembered for getCurrentFragment. setData and
 * setFragmentGenerator must both be called before the pager asks for items.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.nav.util.NTool;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    protected List<CTTabDO> data = new ArrayList<>();
    private Fragment mCurrentFragment;

    protected IFragmentGenerator fragmentGenerator;

    /**
     * 多个fragment公用
     */
    private RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();

    public void setData(List<CTTabDO> data) {
        // Keeps the given list itself; a null list gives zero pages.
        this.data = data;
    }

    public void setFragmentGenerator(IFragmentGenerator fragmentGenerator){
        this.fragmentGenerator = fragmentGenerator;
    }

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CTTabDO item = data.get(position);
        // The Intent only gathers extras: URL plus the query parameters NTool.parseUrlParam adds
        // from the tab URL.
        Intent intent = new Intent();
        intent.putExtra("URL", item.url);
        if(item.url!=null){
            Uri uri = Uri.parse(item.url);
            String query = uri.getQuery();
            NTool.parseUrlParam(query, intent);
        }
        Fragment fragment = null;

        String parentLifeId = fragmentGenerator.getPageLifeId();
        if("weex".equals(item.renderType)){
                fragment = fragmentGenerator.getWeexFragment(item.url);
                // Weex fragments keep their own arguments, with the page id and page name added to
                // them.
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putString("pageLifecycleId", parentLifeId);
                    fragment.getArguments().putString("page_name", item.pageName);
                }
        }else if("H5".equals(item.renderType)){
                fragment =fragmentGenerator.getH5Fragment(item.url);
        }else{
                Fragment cybertronFragment = fragmentGenerator.getCybertronFragment();
                Fragment cybertronFragment1 = fragmentGenerator.getCybertronFragment(item.url);
                // A URL-specific Cybertron fragment wins over the generic one; either must be a
                // CybertronFragment for the pool cast below.
                fragment = cybertronFragment1 !=null?cybertronFragment1: cybertronFragment;
                // The fragment's own arguments are copied over the URL and query extras, then
                // tabChild, pageLifecycleId, page_name and parentUrlFromIntent are written on top;
                // a fragment without arguments gets only the URL and query extras.
                if (fragment.getArguments() != null) {
                    intent.putExtras(fragment.getArguments());
                    intent.putExtra("tabChild","true");
                    intent.putExtra("pageLifecycleId", parentLifeId);
                    intent.putExtra("page_name", item.pageName);
                    if(fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment){
                        intent.putExtra("parentUrlFromIntent", ((CyberDataTrackFragment)fragmentGenerator.getParentFragment()).urlFromIntent);
                    }
                }

                ((CybertronFragment)fragment).setRecycledViewPool(mPool);
                // The Intent's extras replace the fragment's arguments.
                fragment.setArguments(intent.getExtras());

        }
        return fragment;

    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(null);
        // Remembers the page the pager shows so getCurrentFragment can return it.
        mCurrentFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * title实现在顶部滚动条加title
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        CTTabDO item = data.get(position);
        return item.title;
    }

    public Fragment getCurrentFragment(){
        return mCurrentFragment;
    }
}
