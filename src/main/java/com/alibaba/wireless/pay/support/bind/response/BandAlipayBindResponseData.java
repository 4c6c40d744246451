/*
 * Carries the bind reply body: an HTTP status plus an optional model holding error and warning
 * messages. Success requires the model to be absent.
 */
package com.alibaba.wireless.pay.support.bind.response;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BandAlipayBindResponseData implements IMTOPDataObject {

  public int httpStatusCode;
  public BandModel model;

  public static class BandModel implements IMTOPDataObject {
    public List<String> errorMessage;
    public List<String> warnMessage;

    /**
     * Returns only the first error, cut before the first "<br>", else "&nbsp;", else "<a href"
     * marker; only one marker is checked.
     */
    public String getErrorMessage() {
      // A null or empty error list yields the fixed fallback text below.
      if (errorMessage != null && errorMessage.size() > 0) {
        String singleMessage = errorMessage.get(0);
        if (singleMessage.indexOf("<br>") != -1) {
          singleMessage = singleMessage.substring(0, singleMessage.indexOf("<br>"));
        } else if (singleMessage.indexOf("&nbsp;") != -1) {
          singleMessage = singleMessage.substring(0, singleMessage.indexOf("&nbsp;"));
        } else if (singleMessage.indexOf("<a href") != -1) {
          singleMessage = singleMessage.substring(0, singleMessage.indexOf("<a href"));
        }

        return singleMessage;
      }
      return "绑定失败";
    }

  }


  /**
   * Success needs status 200 and no model at all, so a 200 reply that carries a model, even one
   * with empty lists, counts as failure.
   */
  public boolean isSuccess() {
    return httpStatusCode == 200 && model == null;
  }

}
