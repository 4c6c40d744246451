/*
 * Supplies a ViewPager with one SKUSelectSingleView page per title in mSkuTitles. Each page is
 * filled with the SKUTabInfo list that mTabInfoMap holds under that title. Pages are built lazily
 * and cached by position, so a page removed by destroyItem is reattached rather than rebuilt when
 * the user swipes back. The title list and map are kept as passed in, not copied.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.view.SKUSelectSingleView;

import java.util.List;
import java.util.Map;

public class SKUPagerAdapter extends PagerAdapter {

    /**
     * Entries are never removed, so pages live as long as the adapter. Cache positions assume the
     * title list does not change order or length.
     */
    private SparseArray<PageInfo> mPageCache = new SparseArray<>();
    private Context mContext;
    private Map<String, List<SKUTabInfo>> mTabInfoMap;
    private List<String> mSkuTitles;

    public SKUPagerAdapter(Context context, Map<String, List<SKUTabInfo>> tabInfoMap, List<String> skuTitles){
        mTabInfoMap = tabInfoMap;
        mSkuTitles = skuTitles;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mSkuTitles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageInfo pageInfo = mPageCache.get(position);
        if(pageInfo == null){
            pageInfo = createNewPage(container, position);
            mPageCache.put(position, pageInfo);
        }
        // The cached view is detached in destroyItem, so adding it again here does not give it two
        // parents.
        container.addView(pageInfo.root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return pageInfo.root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    private PageInfo createNewPage(ViewGroup container, int pos){
        PageInfo pageInfo = new PageInfo();
        // The context given to the constructor must be an Activity because of this cast.
        pageInfo.root = new SKUSelectSingleView((Activity)mContext);
        // A title with no entry in the map passes null to setData.
        pageInfo.root.setData(mTabInfoMap.get(mSkuTitles.get(pos)));
        return pageInfo;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSkuTitles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }


    private static class PageInfo{
        public SKUSelectSingleView root;
    }
}
