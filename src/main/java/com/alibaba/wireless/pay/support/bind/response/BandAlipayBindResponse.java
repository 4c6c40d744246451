/*
 * Holds the typed payload of an mtop bind reply and judges failure from its ret codes.
 */
package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class BandAlipayBindResponse extends BaseOutDo {

  private BandAlipayBindResponseData data;

  @Override
  public BandAlipayBindResponseData getData() {
    return data;
  }

  public void setData(BandAlipayBindResponseData data) {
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
