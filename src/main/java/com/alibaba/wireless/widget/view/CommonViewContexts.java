package com.alibaba.wireless.widget.view;

/**
 * The types of the common views: each is the class name of its view.
 */
public class CommonViewContexts {

    public static final String NO_DATA = "com.alibaba.wireless.widget.view.AlibabaNoDataView";
    public static final String NO_NET = "com.alibaba.wireless.widget.view.AlibabaNoNetView";
    public static final String GPS_FAILED = "com.alibaba.wireless.widget.view.AlibabaGPSFailView";
    public static final String GPS_NO_OPEN = "com.alibaba.wireless.widget.view.AlibabaGPSCloseView";
    public static final String SCREEN_POP = "com.alibaba.wireless.widget.view.AlibabaScreenPopView";
    public static final String LOADING = "com.alibaba.wireless.widget.view.AlibabaLoadingView";
}
