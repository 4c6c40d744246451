package com.alibaba.wireless.pick.publish.mvvm.view;

/**
 * A screen or fragment that shows a view model's data; the view model tells it each step of a
 * load as an event.
 */
public interface IView {

    void onDataEvent(DataEvent event);

    class DataEvent {
    }

    class DataLoadingEvent extends DataEvent {
    }

    class DataSuccessEvent extends DataEvent {
        public final Object[] results;

        public DataSuccessEvent(Object[] results) {
            this.results = results;
        }
    }

    class DataErrorEvent extends DataEvent {
        private final String errCode;
        private final String errMsg;

        public DataErrorEvent(String errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public String getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    /** The load failed with no network to reach. */
    class NoNetEvent extends DataErrorEvent {
        public NoNetEvent() {
            super("noNet", "网络不可用");
        }
    }

    /** The load is over, whatever its outcome. */
    class DataFinishedEvent extends DataEvent {
    }
}
