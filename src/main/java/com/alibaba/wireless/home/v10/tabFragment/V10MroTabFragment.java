/*
 * Customises the home tab for the MRO section. After the base list setup, it swaps a leading
 * StaggeredItemDecoration for RecItemDecoration. It reloads the page when a category selection
 * finishes, but only while its scene name matches a fixed value.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.category.SelectCategoryFinishEvent;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;
import com.alibaba.wireless.guess.tab.RecItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class V10MroTabFragment extends V10HomeTabBaseFragment {

    /**
     * Static, so every instance shares this flag.
     */
    public static boolean canLoadCacheFirst = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                }
            });
            // swap the default staggered decoration for the recommendation one
            RecyclerView.ItemDecoration itemDecoration = mRecyclerView.getItemDecorationAt(0);
            // Only the decoration at index 0 is checked, and getItemDecorationAt throws
            // IndexOutOfBoundsException when the list has no decorations.
            if (itemDecoration instanceof StaggeredItemDecoration) {
                mRecyclerView.removeItemDecoration(itemDecoration);
                mRecyclerView.addItemDecoration(new RecItemDecoration(getContext()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SelectCategoryFinishEvent event) {
        // This fragment receives the event because HomeBaseFragment registers it on the default
        // EventBus; instances with any other scene ignore the event.
        if ("pegasus_779642".equals(sceneName)) {
            reload();
        }
    }
}
