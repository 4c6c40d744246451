/*
 * Holds a sign reply's HTTP status and model and folds both into one failure check.
 */
package com.alibaba.wireless.pay.support.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MTopAlipaySignResponseData implements IMTOPDataObject {

  private int httpStatusCode;
  private MTopAlipaySignResponseModel model;

  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  public void setHttpStatusCode(int httpStatusCode) {
    this.httpStatusCode = httpStatusCode;
  }

  public MTopAlipaySignResponseModel getModel() {
    return model;
  }

  public void setModel(MTopAlipaySignResponseModel model) {
    this.model = model;
  }

  /**
   * Fails on any non-200 status, a missing model, or a model that reports no success; for example,
   * status 200 with model.isSuccess() false still fails.
   */
  public boolean isFail() {
    if (httpStatusCode != 200 || model == null || !model.isSuccess()) {
      return true;
    }
    return false;
  }
}
