package com.alibaba.wireless.mvvm.support.extra.view;

/**
 * The view side of a view model: told how each load goes.
 */
public interface IView {
    void onDataEvent(DataEvent event);

    class DataEvent {
    }

    class DataLoadingEvent extends DataEvent {
    }

    class DataFinishedEvent extends DataEvent {
    }

    class NoNetEvent extends DataEvent {
    }

    class DataSuccessEvent extends DataEvent {
        public final Object[] results;

        public DataSuccessEvent(Object... results) {
            this.results = results;
        }
    }

    class DataErrorEvent extends DataEvent {
        public final String code;
        public final String message;

        public DataErrorEvent(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
