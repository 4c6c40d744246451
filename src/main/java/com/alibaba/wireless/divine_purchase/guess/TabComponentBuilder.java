/*
 * Builds the recommendation tab shown under a purchase list. A RocComponent is set up with a fixed
 * component id, arrangement and type, and a PurchaseRecTabComponent is tied to the parent fragment
 * and that RocComponent. A single-tab CTTabListDO, whose URL carries the scene name, is bound to
 * both. The nested subclass sizes its view pager to the height of the host RecyclerView.
 */
package com.alibaba.wireless.divine_purchase.guess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public class TabComponentBuilder {
    public static String TRADE_SCENE = "chimera_181219";
    public static String TRADE_TAO_SCENE = "chimera_181516";

    /**
     * This overload uses TRADE_SCENE; callers that need another scene, such as TRADE_TAO_SCENE,
     * use the four-argument form.
     */
    public static RecommendTabComponent createTabComponent(Context context, Fragment parentFrm, RecyclerView recyclerView) {
        return createTabComponent(context, parentFrm, recyclerView, TRADE_SCENE);
    }

    /**
     * Returns null when building or binding the tab list throws, so callers must handle a null
     * component.
     */
    public static RecommendTabComponent createTabComponent(Context context, Fragment parentFrm, RecyclerView recyclerView, String scenname) {
        ComponentDO compDO = new ComponentDO();
        compDO.setComponentId("353265");
        compDO.setArrangement("full_column");
        compDO.setComponentType("v8home_tab_list");
        compDO.setSpmc("");
        RocComponent rocComponent = new RocComponent(context, compDO);
        PurchaseRecTabComponent tabComponent = new PurchaseRecTabComponent(context, recyclerView);
        tabComponent.mContext = context;
        tabComponent.setParentFragment(parentFrm);
        tabComponent.setRocComponent(rocComponent);
        try {
            CTTabListDO mCTTabListDO = new CTTabListDO();
            mCTTabListDO.tabs = new ArrayList<>();
            CTTabDO ctTabDO = new CTTabDO();
            ctTabDO.renderType = "Cybert";
            ctTabDO.title = "猜你喜欢默认Tab";
            // The scene name is concatenated into the sceneName query parameter without encoding.
            ctTabDO.url = "https://recommend.market.example/page/tiaohuo.html?sceneName="+scenname+"&__track_noappendspm__=true&pageLayoutType=staggered";
            mCTTabListDO.tabs.add(ctTabDO);

            // The same single-tab list object is bound to the RocComponent and to the tab
            // component.
            rocComponent.bindData(mCTTabListDO);
            tabComponent.setData(mCTTabListDO);
            return tabComponent;
        } catch (Exception e) {

        }
        return null;
    }

    public static class PurchaseRecTabComponent extends RecommendTabComponent {
        private final RecyclerView recyclerView;

        public PurchaseRecTabComponent(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onDataChange() {
            super.onDataChange();
            // lp is read once, and both the listener and the direct assignment below write the
            // height into this same params object.
            final ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            if (recyclerView != null) {
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        lp.height = recyclerView.getHeight();
                    }
                });
                // Sets the height at once from the current height, which is 0 until the
                // RecyclerView is laid out; the listener updates it after later layouts.
                lp.height = recyclerView.getHeight();
            }
        }
    }
}
