package com.alibaba.wireless.pay.support.bind.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class FindMemberByUserIdResponse extends BaseOutDo {
  private FindMemberByUserIdResponseData data;

  @Override
  public FindMemberByUserIdResponseData getData() {
    return data;
  }

  public void setData(FindMemberByUserIdResponseData data) {
    this.data = data;
  }
}
