/*
 * Extends the base loader with paged loading: a reset load replaces the list, and a loadMore load
 * appends to it. loadData(Mode) runs the model's paged fetch on a worker under the shared lock. It
 * passes page cursors from an IPaging object that is recreated on every reset, and posts events to
 * the main looper. onDataBind merges results into the model, turns each new item into an item VM
 * wrapped in a ViewModelPOJO, and writes them into the observable list. The paging object is then
 * given the raw data and the first and last items.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 支持分页的基础VM
 *
 */
public abstract class APagingVM<Data, Item, ItemVM extends AItemVM<Item>, Model extends APagingModel<Data, Item>>
        extends ABaseVM<Data, Model> {

    /**
     * Null unless newPaging is overridden; while null, both cursors sent to the model are null.
     */
    private IPaging mPaging;

    /**
     * 描述上一次加载数据的模式，如果是retryLoadData方法刷新数据，那么使用这里记录的mode加载数据
     */
    private Mode lastLoadMode;

    public static enum Mode {
        reset, loadMore
    }

    /**
     * Relay events from the worker are posted here so binding and view callbacks run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取列表数据
     *
     * @return
     */
    public abstract OBListField getOBListField();

    /**
     * Called on the worker under mLock at the start of every reset load; the default null disables
     * paging cursors.
     */
    protected IPaging<Item, Data> newPaging() {
        return null;
    }

    /**
     * 将每个Item数据转换成ViewModel
     */
    public abstract ItemVM item2ItemVM(Item item);

    @Override
    public final void loadData() {
        // Final, so every plain load is a reset that rebuilds the list and the paging state.
        loadData(Mode.reset);
    }

    /**
     * 判断是否为空数据，目前默认判断data是否为空的， <br/>
     * 如果是分页模式则判断集合是否为空
     *
     * @return
     */
    @Override
    public boolean emptyData() {
        // Requires a model to be set, since getItems is read before the base check; an empty item
        // list counts as empty even when the model holds data.
        if (getModel().getItems().size() == 0) {
            return true;
        } else {
            return super.emptyData();
        }
    }

    @Override
    public void retryLoadData() {
        // Retry repeats the mode last actually used, after any downgrade to reset; before any load
        // it falls back to the base retry, which resolves to loadData() and so to reset.
        if (lastLoadMode != null) {
            loadData(lastLoadMode);
        } else {
            super.retryLoadData();
        }
    }

    /**
     * 添加一个mode，方便切换获取方式
     *
     * @param mode
     */
    public void loadData(final Mode mode) {
        final Mode finalMode;
        // A loadMore with no data yet is downgraded; for example, loadData(loadMore) on a fresh VM
        // fetches the first page and creates the paging object.
        if (mode != Mode.reset && getModel().getData() == null) {
            finalMode = Mode.reset;
        } else {
            finalMode = mode;
        }

        final IView finalIV = new IView() {

            @Override
            public void onDataEvent(final DataEvent event) {

                try {
                    // If the view is a Fragment with no activity, the event is dropped, Finished
                    // included; an exception from this check is ignored and the event still goes
                    // through.
                    if (getView() instanceof Fragment) {

                        if (((Fragment) getView()).getActivity() == null) {
                            return;
                        }
                    }
                } catch (Throwable e) {
                    // ignored
                }

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (event instanceof DataSuccessEvent) {
                                Object data = ((DataSuccessEvent) event).results[0];
                                if (data != null) {
                                    onDataBind(finalMode, (Data) data);
                                    // Only reset loads rebuild fields and notify; a loadMore only
                                    // appends to the list inside onDataBind.
                                    if (finalMode == Mode.reset) {
                                        onBindObservableValues();
                                        buildObservableFields();
                                        notifySyncManager();
                                    }
                                }
                            }
                            getView().onDataEvent(event);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // In debug builds the error is rethrown on the main thread; otherwise
                            // it is only logged.
                            if (Global.isDebug()) {
                                throw e;
                            }
                        }
                    }
                });
            }
        };
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        // Recorded before the fetch, so a retry after a failure repeats the same
                        // mode.
                        lastLoadMode = finalMode;
                        finalIV.onDataEvent(new IView.DataLoadingEvent());
                        if (finalMode == Mode.reset) {
                            // 重置Paging
                            mPaging = newPaging();
                        }

                        String refreshPage = null;
                        String loadMorePage = null;
                        // Both cursors are passed whatever the mode; the model decides which one
                        // it uses.
                        if (mPaging != null) {
                            refreshPage = mPaging.getRefreshPage();
                            loadMorePage = mPaging.getLoadMorePage();
                        }

                        Data data;
                        try {
                            data = getModel().asyncLoadData(finalMode, refreshPage,
                                    loadMorePage);
                        } catch (MVVMException e) {
                            boolean isNetWorkAvailable = checkNetWork(AppUtil
                                    .getApplication());
                            if (isNetWorkAvailable) {
                                throw e;
                            } else {
                                finalIV.onDataEvent(new IView.NoNetEvent());
                                return;
                            }
                        }

                        if (data == null) {
                            throw new MVVMException(
                                    MVVMException.Error.netResultIsNull.toString());
                        }

                        finalIV.onDataEvent(new IView.DataSuccessEvent(new Object[]{data}));

                    } catch (MVVMException e) {
                        finalIV.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        finalIV.onDataEvent(new IView.DataErrorEvent(
                                MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        finalIV.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * 上层直接刷新数据，如果是手动调用刷新，需要刷新list集合
     */
    public void onDataReset(Data data) {
        // Applies data pushed in from outside as a reset and rebuilds the bindings; errors are
        // logged, not propagated.
        if (data == null) {
            return;
        }
        try {
            onDataBind(Mode.reset, data);
            onBindObservableValues();
            buildObservableFields();
            notifySyncManager();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据并生成ItemVM列表
     *
     * @param mode
     * @param data
     */
    public void onDataBind(Mode mode, Data data) {

        if (data instanceof BaseOutDo) {
        }

        // Skips data that is null, or a BaseOutDo whose getData() is null, leaving the model, the
        // list and the paging state untouched.
        if (data != null && (!(data instanceof BaseOutDo) || ((BaseOutDo) data).getData() != null)) {
            // The first data always replaces the model's data; later loadMore results are merged
            // by the model.
            if (getModel().getData() == null || mode == Mode.reset) {
                getModel().setData(data);
            } else {
                getModel().mergeData(mode, data);
            }

            // data2list must return only this response's items: they are appended to getItems and
            // converted to rows.
            List<Item> list = getModel().data2list(data);
            if (list != null) {
                if (mode == Mode.reset) {
                    getModel().getItems().clear();
                }
                getModel().getItems().addAll(list);
                List<ViewModelPOJO<ItemVM>> vmList = new ArrayList<ViewModelPOJO<ItemVM>>();
                for (Item item : list) {
                    ItemVM itemVM = item2ItemVM(item);
                    // Items whose item2ItemVM returns null stay in the model's items but get no
                    // row in the list.
                    if (itemVM != null) {
                        itemVM.buildObservableFields();
                        ViewModelPOJO<ItemVM> vmPojo = POJOBuilder.build(itemVM);
                        vmList.add(vmPojo);
                    }
                }
                if (mode == Mode.reset) {
                    // On reset, the old item VMs get onDestory before the list is nulled, so their
                    // cleanup runs before the replacement.
                    if (getOBListField().get() != null && getOBListField().get().size() > 0) {
                        onItemVMDestory();
                    }
                    getOBListField().set(null);
                }
                // After a reset, or on a first loadMore into an empty field, the list is set
                // outright; otherwise the new page is appended.
                if (getOBListField().get() == null) {
                    getOBListField().set(vmList);
                } else {
                    getOBListField().addAll(vmList);
                }
            }
            if (mPaging != null) {
                // Paging gets the raw response first, then the first and last items of the whole
                // accumulated list; with a single item both arguments are that item.
                mPaging.processData(data);

                if (getModel().getItems() != null) {
                    if (getModel().getItems().size() == 1) {
                        // 此时first和end指向的是同一个item
                        mPaging.processItem(getModel().getItems().get(0), getModel().getItems().get(0));
                    } else if (getModel().getItems().size() > 1) {
                        mPaging.processItem(getModel().getItems().get(0), getModel()
                                .getItems().get(getModel().getItems().size() - 1));
                    }
                }
            }
        }
    }

    public IPaging getPaging() {
        return mPaging;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Runs after the base cleanup; destroys the item VMs and clears the list.
        onItemVMDestory();
    }

    /**
     * 销毁所有ItemVM并清空列表
     */
    private void onItemVMDestory() {
        // Only a non-empty list is walked and cleared; entries that do not wrap an AItemVM are
        // skipped.
        if (getOBListField() != null && getOBListField().get() != null
                && getOBListField().get().size() > 0) {
            for (Object obj : getOBListField().get()) {
                if (obj instanceof ViewModelPOJO) {
                    ViewModelPOJO pojo = (ViewModelPOJO) obj;
                    if (pojo.getPojo() != null && pojo.getPojo() instanceof AItemVM) {
                        ((AItemVM) pojo.getPojo()).onDestory();
                    }
                }
            }
            getOBListField().set(null);
        }
    }
}
