/*
 * Feed page fragment that keeps a back-to-top icon and a reach-top flag, both held in
 * BottomFeedTab, in step with its list, and caches the clicked feed item's data when paused. The
 * scroll listener added in onViewCreated and the visibility hint both call checkShowBackTotopIcon,
 * which reads the first visible position from whichever layout manager the inherited mRecyclerView
 * uses. onPause looks up the clicked position in the page renderer's component list and stores
 * that item's JSON in FirstScreenCache under its feedId.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.privatedomain.moments.cache.FirstScreenCache;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;

import java.util.List;

public class SubFragment extends CyberDataTrackFragment {

    @Override
    public void onViewCreated(CTSDKInstance instance, View root) {
        super.onViewCreated(instance, root);
        // The listener is attached only if the base class has built the list by this point;
        // otherwise scrolling never updates the icon or the flag.
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy means the list moved toward later items; the flag is written
                    // only while it is still false, so it is set once and never cleared here.
                    if (dy > 0 && !BottomFeedTab.isIsReachTop()) {
                        BottomFeedTab.setReachTop(true);
                    }
                    checkShowBackTotopIcon();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The icon lives in BottomFeedTab rather than in this fragment, so each page re-applies
        // its own scroll state when it becomes visible; becoming hidden changes nothing.
        if (isVisibleToUser) {
            checkShowBackTotopIcon();
        }
    }

    /**
     * 检测是否应该显示回到顶部的按钮
     */
    private void checkShowBackTotopIcon(){
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            int firstVisibleItemPosition = -1;
            // The icon shows once the first visible index reaches 20 in a staggered grid or 10 in
            // a linear list; with any other layout manager the index stays -1 and the icon is
            // hidden. For example, a grid at index 24 shows it and a list at index 9 hides it.
            int checkSize = 20;
            if (layoutManager instanceof LinearLayoutManager) {
                checkSize = 10;
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null makes the layout manager allocate an array with one entry per span;
                // only the first span's position is used.
                firstVisibleItemPosition = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
            }

            if (firstVisibleItemPosition >= checkSize) {
                BottomFeedTab.showBackToTopIcon(true);
            } else {
                BottomFeedTab.showBackToTopIcon(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception, including a failed cast of the component data, is printed and swallowed,
        // so pausing completes.
        try {
            // 缓存点击位置的 feed 数据
            if (mInstance != null) {
                if (mInstance.getRenderer() instanceof PageRenderer) {
                    int clickedPosition = getClickPosition();
                    List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAdapter().getComponents();
                    // The index is bounds-checked against the renderer's component list, so a
                    // negative value or an index past the end skips caching.
                    if (clickedPosition >= 0 && clickedPosition  < components.size()) {
                        RocUIComponent clickedComponent = components.get(clickedPosition);
                        if (clickedComponent instanceof DinamicUIComponent) {
                            DinamicComponentData data = (DinamicComponentData) clickedComponent.getData();
                            String feedId = data.getString("feedId");
                            // Items without a feedId are skipped, and an entry already cached for
                            // the same feedId is not overwritten, so the first stored JSON wins.
                            if (!TextUtils.isEmpty(feedId) && !FirstScreenCache.getInstance().containsKey("privateDomain", feedId)) {
                                FirstScreenCache.getInstance().putData("privateDomain", feedId, data.toJSONString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
