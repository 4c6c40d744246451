package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;

/** Gives the SKU picker a booking period when the offer is booked ahead (it has a scale or periods). */
public class BookPeriodModelAdapter {

    public BookPeriodModel adapter(ReserveScaleModel scale, ReservePeriodModel period) {
        if (scale == null && period == null) {
            return null;
        }
        return new BookPeriodModel();
    }
}
