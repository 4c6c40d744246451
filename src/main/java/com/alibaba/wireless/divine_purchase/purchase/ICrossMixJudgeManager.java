package com.alibaba.wireless.divine_purchase.purchase;

import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;

/**
 * Judges the SKUs that may be mixed across sellers (cross-mix sale) in one purchase mode.
 */
public interface ICrossMixJudgeManager {

    void addCrossMixSku(PSKUModel sku, PCompanyModel company, PCargoModel cargo);

    void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel company, PCargoModel cargo);

    void removeCrossMixSku(PCompanyModel company, PCargoModel cargo);

    void clear();

    void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel company, PCargoModel cargo);

    boolean judgeCrossMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company);
}
