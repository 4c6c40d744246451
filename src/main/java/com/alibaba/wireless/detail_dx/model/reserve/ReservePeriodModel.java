/*
 * Wraps the list of PeriodRangeModel entries for a reservation; the getter returns the same List
 * reference the setter stored, or null when none was set.
 */
package com.alibaba.wireless.detail_dx.model.reserve;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReservePeriodModel implements IMTOPDataObject {
    private List<PeriodRangeModel> periodList;

    public List<PeriodRangeModel> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<PeriodRangeModel> periodList) {
        this.periodList = periodList;
    }
}
