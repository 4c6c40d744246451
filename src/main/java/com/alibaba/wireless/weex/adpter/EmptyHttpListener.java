/*
 * Implements each callback of the Weex HTTP listener with an empty body, so it can be passed
 * wherever a listener is required but no response handling is wanted.
 */
package com.alibaba.wireless.weex.adpter;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

public class EmptyHttpListener implements IWXHttpAdapter.OnHttpListener {
  @Override
  public void onHttpStart() {}

  @Override
  public void onHttpFinish(WXResponse wxResponse) {}

  @Override
  public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {}

  @Override
  public void onHttpResponseProgress(int loadedLength) {}

  @Override
  public void onHttpUploadProgress(int uploadProgress) {}
}
