/*
 * Base for fragments shown as pages of a TabPagerFragmentView, adding per-page settings to the
 * overlay states of its parent class. The settings cover sort order, display type, network type,
 * delayed or on-create loading and loading progress, and the host sets them through plain setters.
 * A double click on the page's tab arrives at onDoubleClick, which asks the subclass for fresh
 * data through requestData. Subclasses must also supply onTabChanged, which this class leaves
 * abstract.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.v5.widget.tabpager.listener.OnResultReturnCallback;

public abstract class TabPagerBaseFragment
        extends CommonAssembleViewFragment
        implements
        TabPagerFragmentView.OnDoubleClickListener,
        TabPagerFragmentView.TabChangeListener {

    protected boolean sortOrder = true;// 排序方式
    protected String viewShowTypeStr = "img"; // 显示方式
    /**
     * True while this fragment is the selected page; only setCurrent changes it.
     */
    protected boolean isCurrent = false;
    protected boolean isWIFI = false;
    protected String sortType = "";
    protected long delayLoadTime = 0;

    protected boolean isGetMore = false; //是否加载更多内容
    protected boolean isShowToast = false;
    protected boolean isLoadOnCreate = false;
    protected boolean isLoading = false;
    protected boolean isLoadOver = false;

    /**
     * Stored for subclasses to report results through; this class never calls it.
     */
    protected OnResultReturnCallback onResultReturnCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; later network changes are seen only through setWIFI.
        isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(getActivity()));
    }

    //    需要双击请求数据的实现这个方法
    public abstract void requestData(Object param);

    @Override
    public void onDoubleClick(View v) {
//      双击某个TAB的重新加载数据
        requestData(1L);
    }

    public void setSortOrder(boolean sort) {
        sortOrder = sort;
    }

    public void setCurrent(boolean current) {
        this.isCurrent = current;
    }


    public boolean isCurrent() {
        return isCurrent;
    }

    public String getViewShowTypeStr() {
        return viewShowTypeStr;
    }

    public void setViewShowTypeStr(String viewShowTypeStr) {
        this.viewShowTypeStr = viewShowTypeStr;
    }

    public boolean isSortOrder() {
        return sortOrder;
    }

    public void setWIFI(boolean WIFI) {
        isWIFI = WIFI;
    }

    public void setLoadOnCreate(boolean loadOnCreate) {
        isLoadOnCreate = loadOnCreate;
    }

    public void setDelayLoadTime(long delayLoadTime) {
        this.delayLoadTime = delayLoadTime;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLoadOver() {
        return isLoadOver;
    }

    public void setOnResultReturnCallback(OnResultReturnCallback onResultReturnCallback) {
        this.onResultReturnCallback = onResultReturnCallback;
    }

}
