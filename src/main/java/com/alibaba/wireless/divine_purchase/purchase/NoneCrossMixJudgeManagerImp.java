/*
 * Stands in for ICrossMixJudgeManager when cross-mix sale is skipped. Each update method does
 * nothing and judgeCrossMixSaleOnCompany returns false, so callers need no skip check of their
 * own.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;

public class NoneCrossMixJudgeManagerImp implements ICrossMixJudgeManager {
    @Override
    public void addCrossMixSku(PSKUModel sku, PCompanyModel company, PCargoModel cargo) {

    }

    @Override
    public void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel company, PCargoModel cargo) {

    }

    @Override
    public void removeCrossMixSku(PCompanyModel company, PCargoModel cargo) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel company, PCargoModel cargo) {

    }

    /**
     * Always false, so no SKU passes the cross-mix rule through this manager.
     */
    @Override
    public boolean judgeCrossMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company) {
        return false;
    }
}
