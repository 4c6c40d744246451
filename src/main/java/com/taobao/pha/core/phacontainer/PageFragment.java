// Stand-in for the PHA SDK's page fragment (com.taobao.pha.core.phacontainer): keeps its page
// model, web view and listeners; the SDK's page rendering is not rebuilt.
package com.taobao.pha.core.phacontainer;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends Fragment implements IPageFragment {
    protected IWebView mWebView;
    protected PHAContainerModel.Page mPageModel;
    protected final List<OnPageAppearListener> mAppearListeners = new ArrayList<>();
    protected final List<OnPageDisappearListener> mDisappearListeners = new ArrayList<>();

    @Override
    public IWebView getWebView() {
        return mWebView;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        mPageModel = page;
    }

    @Override
    public void registerPageAppearListener(OnPageAppearListener listener) {
        mAppearListeners.add(listener);
    }

    @Override
    public void registerPageDisappearListener(OnPageDisappearListener listener) {
        mDisappearListeners.add(listener);
    }
}
