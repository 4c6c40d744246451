/*
 * Holds credit installment state: the list of installment options, a selected index, and flags for
 * whether installment is open and whether an error tip shows. The fields are declared between the
 * accessors but behave as ordinary private fields.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuCreditInstallmentModel  implements Serializable, IMTOPDataObject {

    /**
     * Defaults to 0 and is stored as given. Nothing here checks it against the size of
     * creditInstallmentInfo, which may be null.
     */
    private int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isShowErrorTip() {
        return isShowErrorTip;
    }

    public void setShowErrorTip(boolean showErrorTip) {
        isShowErrorTip = showErrorTip;
    }

    private boolean isShowErrorTip;

    public boolean isOpenCreditInstallment() {
        return isOpenCreditInstallment;
    }

    public void setOpenCreditInstallment(boolean openCreditInstallment) {
        isOpenCreditInstallment = openCreditInstallment;
    }

    private boolean isOpenCreditInstallment;

    private List<SkuCreditInstallmentInfo> creditInstallmentInfo;

    public List<SkuCreditInstallmentInfo> getCreditInstallmentInfo() {
        return creditInstallmentInfo;
    }

    public void setCreditInstallmentInfo(List<SkuCreditInstallmentInfo> creditInstallmentInfo) {
        this.creditInstallmentInfo = creditInstallmentInfo;
    }
}
