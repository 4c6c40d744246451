/*
 * Sets up the favorites RecyclerView. onCreateView installs a nested layout manager, and
 * createRecyclerAdapter attaches a FavRecyclerAdapter with a recommendation tab component when the
 * view has no adapter. The adapter maps each row to a view type. Favorite, clear and gap items use
 * the base adapter's types, recommendation data uses TYPE_REC, which hosts the tab's single view,
 * and anything else becomes an empty View. Binding a favorite item can also trigger a one-time
 * guide popup.
 */
package com.alibaba.wireless.favorite.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavClearItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavRecGapItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemNewVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.TabComponentBuilder;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.FavPreferences;
import com.alibaba.wireless.favorite.offer.activity.v2.view.GuideView;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.sync.TRecyclerViewSync;

import java.util.List;

public class FavOfferRecycleViewSync extends TRecyclerViewSync {

    /**
     * onCreateViewHolder intercepts view types 0 and 1. Any other type returned by the base
     * getItemViewType goes to the base holder creation.
     */
    public static final int TYPE_REC = 1;
    public static final int TYPE_NONE = 0;

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        // The view must be a NestedRecyclerView. Its layout manager is set before
        // super.onCreateView runs.
        NestedRecyclerView recyclerView = (NestedRecyclerView) event.getView();
        NestedLinearLayoutManager nestedLinearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
        nestedLinearLayoutManager.setRecyclerView(recyclerView);
        recyclerView.setLayoutManager(nestedLinearLayoutManager);
        super.onCreateView(event, bindContext);
    }

    @Override
    public void createRecyclerAdapter(RecyclerView recyclerView, Object pojo, Object target, BindContext bindContext, String field) {
        // Only a view with no adapter gets a new adapter and tab component, so later binds keep
        // the existing ones. bindContext.context must be a FragmentActivity.
        if (recyclerView.getAdapter() == null) {
            RecommendTabComponent recommendTabComponent = TabComponentBuilder.createTabComponent((FragmentActivity) bindContext.context, recyclerView);
            FavRecyclerAdapter mAdapter = new FavRecyclerAdapter((List) target, pojo, bindContext, field);
            mAdapter.setRecommendTab(recommendTabComponent);
            recyclerView.setAdapter(mAdapter);
        }
    }

    public class FavRecyclerAdapter extends MRecyclerAdapter {

        /**
         * One tab component per adapter. Its view becomes the item view of each recommendation
         * holder.
         */
        private RecommendTabComponent recommendTab;
        // the guide popup is shown at most once per adapter
        private boolean hasShow = false;

        public FavRecyclerAdapter(List target, Object pojo, BindContext bindContext, String field) {
            super(target, pojo, bindContext, field);
        }

        /**
         * Forwards a pull-to-refresh event to the tab, then calls onDataLoaded. Does nothing when
         * no tab has been set.
         */
        public void refreshRec(DragToRefreshFeatureEvent refreshFeatureEvent) {
            if (recommendTab != null) {
                recommendTab.onEvent(refreshFeatureEvent);
                recommendTab.onDataLoaded();
            }
        }

        public void setRecommendTab(RecommendTabComponent recommendTabComponent) {
            recommendTab = recommendTabComponent;
        }

        public List getDataList() {
            return data;
        }

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_NONE) {
                return createDefaultHolder(parent.getContext());
            } else if (viewType == TYPE_REC) {
                // When recommendations are turned off, an empty placeholder holder is returned
                // instead of the recommendation holder.
                if (FavoriteInit.isNeedRec()) {
                    return createRecommendHolder(parent.getContext());
                } else {
                    return createDefaultHolder(parent.getContext());
                }
            }
            // View types other than 0 and 1 are created by the base adapter.
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            // A null holder is skipped, so neither binding nor the guide check runs for it.
            if (holder == null) return;
            ViewModelPOJO viewPojo = (ViewModelPOJO) data.get(position);
            Object pojo = viewPojo.getPojo();
            // Recommendation holders are bound through the tab component. All other holders use
            // the base binding.
            if (holder instanceof RecViewHolder) {
                bindRecommendHolder(pojo, (RecViewHolder) holder);
            } else {
                super.onBindViewHolder(holder, position);
            }
            // The guide check runs for every bound row, whatever its type.
            handleShowPopGuide(pojo, holder.itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // Unwraps twice, first a ViewModelPOJO to its pojo, then a FavoriteBaseItemVM to its
            // data, so the type test sees the underlying item.
            Object object = data.get(position);
            if (object instanceof ViewModelPOJO) {
                object = ((ViewModelPOJO) object).getPojo();
            }
            if (object instanceof FavoriteBaseItemVM) {
                object = ((FavoriteBaseItemVM) object).getData();
            }

            // For example, a ViewModelPOJO wrapping a VM whose data is a FavItem gets the base
            // adapter's type, while a RecDataItem gets TYPE_REC.
            if (object instanceof FavItem || object instanceof FavClearItem || object instanceof FavRecGapItem) {
                return super.getItemViewType(position);
            } else if (object instanceof FavoriteRecItemNewVM.RecDataItem) {
                return TYPE_REC;
            }
            return TYPE_NONE;
        }

        private MViewHolder createRecommendHolder(Context context) {
            // Uses the tab's view as the row, so setRecommendTab must have been called before a
            // recommendation row is created.
            return new RecViewHolder(recommendTab.getView());
        }

        private MViewHolder createDefaultHolder(Context context) {
            // A blank View stands in for unknown rows and for recommendation rows when
            // FavoriteInit.isNeedRec() is false.
            return new MViewHolder(new View(context));
        }

        private void bindRecommendHolder(Object temp, RecViewHolder feedsViewHolder) {
            // Re-feeds the tab with the data from its own mRocComponent and redraws it. The holder
            // argument is not read.
            if (temp != null && temp instanceof FavoriteRecItemNewVM) {
                recommendTab.bindData(recommendTab.mRocComponent.getData());
                recommendTab.flushView();
            }
        }

        private void handleShowPopGuide(Object pojo, View itemView) {
            // hasShow becomes true once any favorite row has a tag layout, even if isFirstIn is
            // false. The popup is therefore attempted for at most one row per adapter.
            if (!hasShow && pojo != null && pojo instanceof FavoriteItemVM) {
                View tagLayout = itemView.findViewById(R.id.fav_home_item_tag_layout);
                if (tagLayout != null) {
                    if (FavPreferences.getInstance().isFirstIn()) {
                        GuideView.showPopupWindow(tagLayout);
                    }
                    hasShow = true;
                }
            }
        }

        /**
         * Marker subclass that lets onBindViewHolder recognise recommendation rows.
         */
        public class RecViewHolder extends MViewHolder {

            public RecViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
