/*
 * Bundles the pluggable handlers the container reads through getters: title bar, JS API, JS bridge
 * handler, web view factory and user tracking. Instances come only from Builder, because the
 * constructor is private. Each Builder setter writes straight into one adapter and returns the
 * builder for chaining.
 */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.IPHAJSBridgeHandler;

public class PHAContainerAdapter {
  private ITitleBar mTitleBar;
  private IJSApi mApi;
  private IPHAJSBridgeHandler mJSBridgeHandler;
  private IWebViewFactory mWebViewFactory;
  private IUserTrack mUserTrack;

  /**
   * Private, so Builder is the only way to obtain an adapter.
   */
  private PHAContainerAdapter() {}

  public ITitleBar getTitleBar() {
    return mTitleBar;
  }

  public IJSApi getApi() {
    return mApi;
  }

  public IPHAJSBridgeHandler getJSBridgeHandler() {
    return mJSBridgeHandler;
  }

  public IWebViewFactory getWebViewFactory() {
    return mWebViewFactory;
  }

  public IUserTrack getUserTrack() {
    return mUserTrack;
  }

  public static class Builder {
    /**
     * Created eagerly and mutated in place, so a setter called after build() also changes an
     * adapter that was already returned.
     */
    private PHAContainerAdapter mAdapter = new PHAContainerAdapter();

    public Builder setTitleBar(ITitleBar titleBar) {
      mAdapter.mTitleBar = titleBar;
      return this;
    }

    public Builder setApi(IJSApi api) {
      mAdapter.mApi = api;
      return this;
    }

    public Builder setJSBridgeHandler(IPHAJSBridgeHandler jsBridgeHandler) {
      mAdapter.mJSBridgeHandler = jsBridgeHandler;
      return this;
    }

    public Builder setWebViewFactory(IWebViewFactory webViewFactory){
      mAdapter.mWebViewFactory = webViewFactory;
      return this;
    }
    public Builder setUserTrackHandler(IUserTrack userTrackHandler){
      mAdapter.mUserTrack = userTrackHandler;
      return this;
    }
    /**
     * Returns the same instance on every call and checks nothing, so any handler never set is null
     * through its getter.
     */
    public PHAContainerAdapter build() {
      return mAdapter;
    }
  }
}
