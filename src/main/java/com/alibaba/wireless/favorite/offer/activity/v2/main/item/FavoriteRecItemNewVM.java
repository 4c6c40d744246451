/*
 * Wraps a RecDataItem, an ICell with no members of its own, in the shared item view model and
 * narrows getData to that type.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.model.ICell;

public class FavoriteRecItemNewVM extends FavoriteBaseItemVM {
    public FavoriteRecItemNewVM(RecDataItem data) {
        super(data);
    }

    @Override
    public RecDataItem getData() {
        return (RecDataItem) super.getData();
    }

    public static class RecDataItem implements ICell {
    }
}
