package com.alibaba.wireless.divine_purchase.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The purchase list as the server sends it: the sellers whose items can be bought, those whose
 * items no longer can, the mixed-sale settings across sellers and the list's size limit.
 */
public class PModel implements IMTOPDataObject {
    public List<PCompanyModel> effectivePurchaseListViewModel;
    public List<PCompanyModel> nonEffectivePurchaseListViewModel;
    public PMixConfig memberMix;
    public long formalMaxCargoCount;
    public String consignPurchaseNotice;
}
