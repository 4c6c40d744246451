/*
 * Renders one favorited offer through the MVVM bind service: createView binds the item layout to a
 * ViewModel held by the component, and bindData turns the typed FavItem into an item view model
 * and pushes it into that ViewModel so the bound views refresh. getTransferClass tells the base
 * class to convert raw data to FavItem. Clicks on bound controls arrive as ClickEvents through the
 * event-bus subscriber on the main thread.
 */
package com.alibaba.wireless.favorite.component.offeritem;

import android.content.Context;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteBaseItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.roc.component.RocUIComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavoriteOfferItemComponent extends RocUIComponent<FavItem> {
    private final BindService bindService = ServiceManager.get(BindService.class);

    /**
     * Created with the component and reused for every bind, so a rebind updates the same views
     * rather than building new ones.
     */
    private ViewModel viewModel = new ViewModel();

    public FavoriteOfferItemComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        BindContext bindContext = new BindContext(this, mContext);
        View view = bindService.bind(bindContext, R.layout.fav2018_offer_item, viewModel);
        return view;
    }

    @Override
    public void setData(Object data) {
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        // mData is the FavItem produced by the base class; overriding item2ItemVM lets a subclass
        // supply a different item view model.
        AItemVM itemVM = item2ItemVM(mData);
        if (itemVM != null) {
            itemVM.buildObservableFields();
            viewModel.updateData(POJOBuilder.build(itemVM));
        }
    }

    @Override
    public Class<FavItem> getTransferClass() {
        return FavItem.class;
    }

    public FavoriteBaseItemVM item2ItemVM(FavBaseItem item) {
        return new FavoriteItemVM(item);
    }

    /**
     * 监听组件中控件的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only shows the clicked view's id in a toast.
        FavoriteToastUtil.showToast("click id:" + event.getSource().getId());
    }

}
