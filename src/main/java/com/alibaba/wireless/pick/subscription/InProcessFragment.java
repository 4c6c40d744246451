/*
 * Cybertron list fragment for the in-progress subscription tab that supplies its own empty-list
 * layout.
 */
package com.alibaba.wireless.pick.subscription;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

public class InProcessFragment extends CybertronFragment {
    @Override
    protected int getListEmptyLayoutId() {
        return R.layout.pick_v7_list_empty_in_process;
    }
}
