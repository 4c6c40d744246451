package com.alibaba.mro.purchase;

import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;

/**
 * The purchase list (进货单) shown as the home screen's cart tab.
 */
public class MroPurchaseFragment extends PurchaseMainFragment {

    public static MroPurchaseFragment newInstance_2() {
        return new MroPurchaseFragment();
    }
}
