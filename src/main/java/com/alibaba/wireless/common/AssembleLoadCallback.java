package com.alibaba.wireless.common;

import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts a domain model's load states on an event bus, as UIKFeatureActivity and UIKFeatureFragment
 * report them: LOADING only for a first load that shows it, NO_DATA and NO_NET, ON_DATA_LOAD (or
 * ON_DATA_LOAD_MORE for a page) on success, and errors as DataErrorEvent.
 */
final class AssembleLoadCallback implements IDataLoadCallback {

    /** Gives the bus at the moment an event is posted. */
    interface BusSource {
        EventBus getEventBus();
    }

    private final BusSource bus;
    private final boolean showLoading;
    private final boolean more;

    AssembleLoadCallback(BusSource bus, boolean showLoading, boolean more) {
        this.bus = bus;
        this.showLoading = showLoading;
        this.more = more;
    }

    @Override
    public void onLoadEvent(DataLoadEvent event) {
        EventBus eventBus = bus.getEventBus();
        switch (event) {
            case LOADING:
                if (showLoading && !more) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                }
                break;
            case NO_DATA:
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                break;
            case NO_NET:
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                break;
            case SUCCESS:
                eventBus.post(new CommonAssembleEvent(more
                        ? CommonAssembleEvent.Action.ON_DATA_LOAD_MORE : CommonAssembleEvent.Action.ON_DATA_LOAD));
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object errorInfo) {
        bus.getEventBus().post(new DataErrorEvent(errorCode, errorMsg));
    }
}
