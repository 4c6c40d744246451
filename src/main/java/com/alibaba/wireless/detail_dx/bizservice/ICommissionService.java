package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

/** Reports the business source that brought the buyer to an offer: the offer id, then the source. */
public interface ICommissionService {

    void execute(Context context, String... value);
}
