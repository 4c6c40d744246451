// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the contract between its web screen and its presenter.
package com.alipay.android.msp.ui.contracts;

import android.app.Activity;

public interface MspWebContract {
    interface IView {
    }

    interface IPresenter<V extends IView> {
        void attachIView(IView view);

        V getIView();

        Activity getActivity();

        void detachIView();

        boolean init(boolean fromCashier, String url);

        void initWebUI(String postOrGet, String url);

        void setWebViewUA();

        void notifyCaller();

        void onBack();

        int getBizId();

        void onDestroy();
    }
}
