/*
 * Paging view model that loads a list either fresh (reset) or appended (loadMore). It keeps the
 * model's Data, its flat item list and an observable list of wrapped item view models in step. A
 * background load on mLock asks the model for a page using strings from an optional IPaging.
 * Results are posted to the main thread, where onDataBind merges data, converts items, swaps or
 * extends the observable list and feeds the first and last items back to the paging helper. Only
 * reset loads rebuild the outer observable fields and notify sync.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class APagingVM<Data, Item, ItemVM extends AItemVM<Item>, Model extends APagingModel<Data, Item>>
        extends
        ABaseVM<Data, Model> {

    public enum Mode {
        reset, loadMore
    }

    /**
     * Created by newPaging on every reset load and then reused by loadMore loads, so paging state
     * persists across pages until the next reset.
     */
    private IPaging mPaging;

    /**
     * Main-thread handler, so onDataBind and view callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Written at the start of each background load, so retryLoadData repeats the last attempted
     * mode.
     */
    private Mode lastLoadMode;

    @Override
    public final void loadData() {
        loadData(Mode.reset);
    }

    @Override
    public boolean emptyData() {
        // Checks the accumulated item list first. An empty list counts as empty even when Data is
        // loaded.
        if (getModel().getItems().size() == 0) {
            return true;
        }
        return super.emptyData();
    }

    @Override
    public void retryLoadData() {
        if (lastLoadMode != null) {
            loadData(lastLoadMode);
        } else {
            super.retryLoadData();
        }
    }

    public void loadData(Mode mode) {
        // A loadMore with no data yet is turned into a reset. For example, loadData(loadMore)
        // before any successful load behaves as loadData(reset), and a reset stays a reset.
        final Mode finalMode = (!(mode == Mode.reset) && getModel().getData() == null) ? Mode.reset : mode;
        final IView finalIV = new IView() {
            @Override
            public void onDataEvent(final DataEvent event) {
                try {
                    // When the view is a Fragment without an activity, the event is dropped. Any
                    // failure of this check lets the event through.
                    if (getView() instanceof Fragment) {
                        if (((Fragment) getView()).getActivity() == null) {
                            return;
                        }
                    }

                } catch (Throwable e) {

                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (event instanceof DataSuccessEvent) {
                                Object origin = ((DataSuccessEvent) event).results[0];
                                if (origin != null) {
                                    onDataBind(finalMode, (Data) origin);
                                    // A loadMore only extends the lists. Outer field rebuild and
                                    // sync happen on reset alone.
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
                            if (Global.isDebug()) {
                                // Errors are logged, and rethrown only in debug builds.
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
                        lastLoadMode = finalMode;
                        finalIV.onDataEvent(new IView.DataLoadingEvent());
                        Data t = null;
                        // A reset discards the old paging helper, so page strings restart from
                        // what newPaging returns. With the default null helper, both strings stay
                        // null.
                        if (finalMode == Mode.reset) {
                            mPaging = newPaging();
                        }
                        String refreshPageS = null;
                        String nextPageS = null;
                        if (mPaging != null) {
                            refreshPageS = mPaging.getRefreshPage();
                            nextPageS = mPaging.getLoadMorePage();
                        }
                        try {
                            // The model receives both the refresh and the next-page string and
                            // picks one by mode.
                            t = getModel().asyncLoadData(finalMode, refreshPageS, nextPageS);
                        } catch (MVVMException e) {
                            if (!checkNetWork(AppUtil.getApplication())) {
                                // A model error while offline becomes NoNetEvent. The finally
                                // block still sends DataFinishedEvent.
                                finalIV.onDataEvent(new IView.NoNetEvent());
                                return;
                            } else {
                                throw e;
                            }
                        }
                        if (t == null) {
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        }
                        finalIV.onDataEvent(new IView.DataSuccessEvent(t));
                    } catch (MVVMException e) {
                        finalIV.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        finalIV.onDataEvent(
                                new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        finalIV.onDataEvent(new IView.DataFinishedEvent());
                    }

                }
            }
        });
    }

    /**
     * Applies data as a reset bind on the caller's thread, bypassing the load pipeline. A null
     * input is ignored and errors are only logged.
     */
    public void onDataReset(Data t) {
        if (t == null) {
            return;
        }
        try {
            onDataBind(Mode.reset, t);
            onBindObservableValues();
            buildObservableFields();
            notifySyncManager();
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 子类可以覆盖此方法，提前处理Data数据
     */
    public void onDataBind(Mode mode, Data t) {

        if (t != null) {
            if (t instanceof BaseOutDo) {
            }
        }
        // A BaseOutDo response with no data is dropped before it touches the model or the lists.
        if (t == null || (t instanceof BaseOutDo && ((BaseOutDo) t).getData() == null)) {
            return;
        }
        // The first data is always set. Later loadMore results are merged into the existing Data
        // by the model.
        if (getModel().getData() != null && !(mode == Mode.reset)) {
            getModel().mergeData(mode, t);
        } else {
            getModel().setData(t);
        }
        // When data2list returns null, the lists stay as they are, but the paging helper still
        // processes the data.
        List<Item> items1 = getModel().data2list(t);
        if (items1 != null) {
            // On reset the flat item list is cleared before the new items are appended, so it ends
            // up holding only this page.
            if (mode == Mode.reset) {
                getModel().getItems().clear();
            }

            getModel().getItems().addAll(items1);

            //将item转化为itemVM,同时更新OBFields
            ArrayList<Object> vmList = new ArrayList<Object>();
            for (Item item : items1) {
                ItemVM itemVM = item2ItemVM(item);
                // Items with no view model are skipped in the observable list, yet they remain in
                // the model's item list.
                if (itemVM != null) {
                    itemVM.buildObservableFields();
                    vmList.add(POJOBuilder.build(itemVM));
                }
            }
            if (mode == Mode.reset) {
                //确保这一步的代码在列表更新之前执行！

                //释放
                if (getOBListField().get() != null && getOBListField().get().size() > 0) {
                    // Old item view models are destroyed before the observable list is replaced,
                    // so each one gets onDestory once.
                    onItemVMDestory();
                }

                getOBListField().set(null);
            }
            // A null list, after a reset or before any load, is set whole. Otherwise the new view
            // models are appended.
            if (getOBListField().get() == null) {
                getOBListField().set(vmList);
            } else {
                getOBListField().addAll(vmList);
            }

        }
        if (mPaging != null) {
            mPaging.processData(t);
            if (getModel().getItems() != null) {
                // The paging helper gets the first and last items of the whole accumulated list.
                // With one item, that item is passed as both.
                if (getModel().getItems().size() == 1) {
                    mPaging.processItem(getModel().getItems().get(0), getModel().getItems().get(0));
                } else if (getModel().getItems().size() > 1) {
                    mPaging.processItem(getModel().getItems().get(0),
                            getModel().getItems().get(getModel().getItems().size() - 1));
                }
            }
        }
    }

    /**
     * Default has no paging helper, so both page strings passed to the model are null.
     */
    protected IPaging<Item, Data> newPaging() {
        return null;
    }

    public abstract OBListField getOBListField();

    public IPaging getPaging() {
        return mPaging;
    }


    @Override
    public void onDestory() {
        super.onDestory();
        onItemVMDestory();
    }

    /**
     * Calls onDestory on each wrapped AItemVM and then clears the observable list. Entries that
     * are not ViewModelPOJO-wrapped item view models are skipped.
     */
    private void onItemVMDestory() {
        if (getOBListField() != null && getOBListField().get() != null
                && getOBListField().get().size() > 0) {
            List<Object> itemVMs = (List<Object>) getOBListField().get();
            for (Object object : itemVMs) {
                if (object instanceof ViewModelPOJO) {
                    ViewModelPOJO viewModelPOJO = (ViewModelPOJO) object;
                    if (viewModelPOJO.getPojo() != null && viewModelPOJO.getPojo() instanceof AItemVM) {
                        ((AItemVM) viewModelPOJO.getPojo()).onDestory();
                    }
                }
            }
            getOBListField().set(null);
        }
    }

    /**
     * May return null to leave an item out of the observable list.
     */
    public abstract ItemVM item2ItemVM(Item item);

}
