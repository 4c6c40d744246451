/*
 * Base view model for cells in the favorites list, wrapping an ICell; its buildObservableFields is
 * empty, so subclasses fill their own bound fields.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;

public class FavoriteBaseItemVM extends AItemVM<ICell> {

    public FavoriteBaseItemVM(ICell data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {

    }
}
