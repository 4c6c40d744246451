/*
 * RecyclerView adapter for the purchase list, mixing company rows, a divider, an empty-list panel
 * and an optional recommendation tab at the end. getItemViewType chooses the row kind: a data
 * position uses the model's own type, and extra positions past the data become the empty panel or
 * the recommendation view. getItemCount adds those extra positions, and onBindViewHolder binds
 * data rows by the same type code. The adapter listens on the EventBus for edit-state changes
 * addressed to its tab, so unRegist must be called to detach it.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.holder.PurchaseDividerViewHolder;
import com.alibaba.wireless.divine_purchase.holder.PurchaseNormalViewHolder;
import com.alibaba.wireless.divine_purchase.holder.PurchaseOutViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>{

    private Context context;

    private List<PCompanyModel> data;
    private LayoutInflater layoutInflater;
    private RecommendTabComponent recommendTab;
    private View noDataView;
    /**
     * Identifies which tab this adapter serves; only PEditStateEvents whose position equals it are
     * handled.
     */
    private int tabSource;

    public PurchaseAdapter(Context context, int tabSource,List<PCompanyModel> data, RecommendTabComponent recommendTab) {
        this.context = context;
        this.tabSource = tabSource;
        this.layoutInflater = LayoutInflater.from(AppUtil.getApplication());
        this.data = data;
        this.recommendTab = recommendTab;
        this.noDataView = createHeaderView();
        // Registering in the constructor means every adapter instance stays subscribed until
        // unRegist is called.
        EventBus.getDefault().register(this);
    }

    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Leaving edit mode clears the edit flag on all data held by PurchaseDataManager, not only
        // on this tab's rows, and then every row is redrawn.
        if (event.getPosition() == this.tabSource) {
            if (!event.getEditState() && data != null) {
                PurchaseDataManager.getInstance().setAllEditState(false);
            }
            this.notifyDataSetChanged();
        }
    }

    public void clearList() {
        if (this.data != null) {
            this.data.clear();
            this.notifyDataSetChanged();
        }
    }

    public void setData(List<PCompanyModel> data) {
        // The input is copied before this.data is cleared, so passing the adapter's own list does
        // not empty it first. this.data must not be null here.
        data = data == null ? null : new ArrayList<PCompanyModel>(data);
        this.data.clear();
        if(data == null || data.size() == 0){
          this.notifyDataSetChanged();
          return;
        }
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    public boolean isEmpty(){
        return CollectionUtil.isEmpty(data);
    }

    /**
     * Type codes: 0 normal company, 1 out company, 2 divider, 3 recommendation tab, 4 empty panel.
     * Types 0 to 2 come from the model's type field.
     */
    public int getItemViewType(int position) {
        if (isEmpty()
                || position >= data.size()
                || data.get(position) == null) {
            // Position 0 becomes the empty panel when the list is empty or the first model is
            // null; noDataView is always set by the constructor, so that check never fails.
            if (position == 0 && noDataView != null) {
                return 4;
            }
            if (recommendTab != null) {
                return 3;
            }else {
                return 0;
            }
        }

        return data.get(position).type;
    }


    public int getItemCount() {
        // Example: three models plus a recommendation tab give 4 rows, and position 3 maps to type
        // 3. With no models the count is 2: the empty panel at 0 and the tab at 1.
        int rtv = this.data == null ? 0 : this.data.size();
        if (rtv == 0 && noDataView != null) {
            rtv += 1;
        }
        if (recommendTab != null) {
            rtv += 1;
        }
        return rtv;
    }

    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        PurchaseViewHolder viewHolder = null;
        switch (viewType) {
            case 4:
                // Types 3 and 4 wrap one shared view each, so each of those view types has a
                // single holder.
                final View empty = noDataView;
                viewHolder = new PurchaseViewHolder(empty) {
                    public void initViews(View view) {

                    }
                };
                break;
            case 3:
                View recommendView = recommendTab.getView();
                viewHolder = new PurchaseViewHolder(recommendView) {

                    public void initViews(View view) {

                    }
                };
                break;
            case 2:
                View v2 = this.layoutInflater.inflate(R.layout.purchase_divider, parent, false);
                viewHolder = new PurchaseDividerViewHolder(v2);
                break;
            case 1:
                View v1 = this.layoutInflater.inflate(R.layout.purchase_company_item, parent, false);
                viewHolder = new PurchaseOutViewHolder(v1);
                break;
            case 0:
                View v0 = this.layoutInflater.inflate(R.layout.purchase_company_item, parent, false);
                viewHolder = new PurchaseNormalViewHolder(v0);
                break;
        }
        return viewHolder;
    }

    /**
     * Builds the empty-list panel, 250dp high and centred; its button navigates to a fixed home
     * page address.
     */
    private View createHeaderView() {
        AlibabaNoDataView empty = new AlibabaNoDataView(context);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) empty.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.height = DisplayUtil.dipToPixel(250);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;

        empty.setVisibility(View.VISIBLE);
        empty.setLayoutParams(lp);
        empty.setBtnText("去首页逛逛");

        empty.handler("进货单空空如也", new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
            }
        });
        return empty;
    }


    public void onBindViewHolder(PurchaseViewHolder viewHolder, int position) {
        // The empty panel's content is fixed, so it needs no binding.
        if(getItemViewType(position) == 4){
          return;
        }
        if(getItemViewType(position) == 3){
            // The recommendation tab is refreshed from its own component data, not from this
            // adapter's list.
            recommendTab.bindData(recommendTab.mRocComponent.getData());
            recommendTab.flushView();
          return;
        }

        // Guards positions past the data list before data.get.
        if (isEmpty() || position >= data.size()) {
            return;
        }
        final PCompanyModel item = data.get(position);
        switch (getItemViewType(position)) {
            case 0:
                PurchaseNormalViewHolder normalViewHolder = (PurchaseNormalViewHolder) viewHolder;
                normalViewHolder.initData(this.context, item);
                normalViewHolder.updateView();
                normalViewHolder.itemView.setTag(item);
                break;
            case 1:
                PurchaseOutViewHolder outViewHolder = (PurchaseOutViewHolder) viewHolder;
                outViewHolder.initData(this.context, item);
                outViewHolder.updateView();
                outViewHolder.itemView.setTag(item);
                break;
            case 2:
                PurchaseDividerViewHolder dividerViewHolder = (PurchaseDividerViewHolder) viewHolder;
                dividerViewHolder.setTabSource(item.tabSource);
                dividerViewHolder.itemView.setTag(item);
                break;

        }

    }

    /**
     * initViews is called from the base constructor, so it runs before any field initialisers of a
     * subclass.
     */
    public static abstract class PurchaseViewHolder extends RecyclerView.ViewHolder {

        public abstract void initViews(View view);

        public PurchaseViewHolder(View view) {
            super(view);
            initViews(view);
        }
    }


}
