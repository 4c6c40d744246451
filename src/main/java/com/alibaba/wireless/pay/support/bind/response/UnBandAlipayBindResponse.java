/*
 * Holds the typed payload of an mtop unbind reply and judges failure from its ret codes.
 */
package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class UnBandAlipayBindResponse extends BaseOutDo {

  private UnBandAlipayBindResponseData data;

  @Override
  public UnBandAlipayBindResponseData getData() {
    return data;
  }

  public void setData(UnBandAlipayBindResponseData data) {
    this.data = data;
  }

  /**
   * Any ret entry containing FAIL means failure; a null or empty ret array means not failed.
   */
  public boolean isFail() {
    if (getRet() != null && getRet().length > 0) {
      String[] ret = getRet();
      for (String r : ret) {
        if (r.contains("FAIL")) {
          return true;
        }
      }
    }
    return false;
  }

}
