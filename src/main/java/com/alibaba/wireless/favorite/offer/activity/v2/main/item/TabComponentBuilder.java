/*
 * Builds a RecommendTabComponent backed by a RocComponent with a fixed id and type, and gives both
 * the same single-tab CTTabListDO. The FavRecTabComponent subclass sets its view pager's layout
 * height to the given RecyclerView's current height after each data change.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public class TabComponentBuilder {
    public static RecommendTabComponent createTabComponent(FragmentActivity context,
                                                           final RecyclerView recyclerView) {
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentId("353265");
        componentDO.setComponentType("v8home_tab_list");
        // spmc is set to an empty string.
        componentDO.setSpmc("");
        RocComponent rocComponent = new RocComponent(context, componentDO);
        RecommendTabComponent recommendTabComponent =  new FavRecTabComponent(context, recyclerView);
        // The same activity serves as both the component's context and its parent activity.
        recommendTabComponent.mContext = context;
        recommendTabComponent.setParentActivity(context);
        recommendTabComponent.setRocComponent(rocComponent);

        // Any exception while building or binding the tab list makes the method return null, so
        // callers must check for null.
        try {
            CTTabListDO ctTabListDO = new CTTabListDO();
            ctTabListDO.tabs = new ArrayList<>();
            CTTabDO ctTabDO = new CTTabDO();
            ctTabDO.renderType = "Cybert";
            ctTabDO.title = "猜你喜欢默认Tab";
            ctTabDO.url = "https://recommend.example/page/index.html?sceneName=chimera_181517&pageLayoutType=staggered";
            ctTabListDO.tabs.add(ctTabDO);
            // The tab list is bound to the roc component first and then handed to the tab
            // component.
            rocComponent.bindData(ctTabListDO);
            recommendTabComponent.setData(ctTabListDO);
            return recommendTabComponent;
        } catch (Exception e) {
            return null;
        }
    }

    public static class FavRecTabComponent extends RecommendTabComponent {
        private RecyclerView recyclerView;

        public FavRecTabComponent(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onDataChange() {
            super.onDataChange();
            // The height is copied when data changes. A RecyclerView that has not been laid out
            // yet reports 0, and a null RecyclerView leaves the height unchanged.
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            if (recyclerView != null) {
                layoutParams.height = recyclerView.getHeight();
            }
        }
    }
}
