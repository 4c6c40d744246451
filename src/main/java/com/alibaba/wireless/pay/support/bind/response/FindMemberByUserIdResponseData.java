/*
 * Holds a member lookup reply and derives from the model's alipayLoginId whether an Alipay account
 * is bound.
 */
package com.alibaba.wireless.pay.support.bind.response;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FindMemberByUserIdResponseData implements IMTOPDataObject {

  public int httpStatusCode;
  public UserModel model;


  public static class UserModel implements IMTOPDataObject {

    public String userId;
    public String loginId;
    public String nick;
    public String name;
    public String companyName;
    public String email;
    public String alipayLoginId;
    public String memberId;
  }

  /**
   * Returns an empty string, never null, when no account is bound.
   */
  public String getAlipayAccount() {
    if (hasBindAlipayAccount()) {
      return model.alipayLoginId;
    }
    return "";
  }

  /**
   * TextUtils.isEmpty treats both a null and an empty id as unbound.
   */
  public boolean hasBindAlipayAccount() {
    return model != null && !TextUtils.isEmpty(model.alipayLoginId);
  }

}
