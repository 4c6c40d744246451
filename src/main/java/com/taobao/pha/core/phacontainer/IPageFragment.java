// Stand-in for the PHA SDK's page fragment interface (com.taobao.pha.core.phacontainer): a page of
// a PHA app, with its web view, its manifest entry and its appear/disappear listeners.
package com.taobao.pha.core.phacontainer;

public interface IPageFragment {
    IWebView getWebView();

    PHAContainerModel.Page getPageModel();

    void updatePageModel(PHAContainerModel.Page page);

    void registerPageAppearListener(OnPageAppearListener listener);

    void registerPageDisappearListener(OnPageDisappearListener listener);

    interface OnPageAppearListener {
        void onAppear(int index);
    }

    interface OnPageDisappearListener {
        void onDisappear(int index);
    }
}
