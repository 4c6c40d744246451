package com.alibaba.wireless.wangwang.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The buyer's business card in the login-required widget answer; present once the buyer has made
 * one, absent before.
 */
public class BuyInfoModel implements IMTOPDataObject {
}
