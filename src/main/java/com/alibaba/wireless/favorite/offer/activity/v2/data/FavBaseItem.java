package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.wireless.model.ICell;

/**
 * Base of the favorite list rows; type 0 is a favorited offer, 1 the quick-clear entry.
 */
public class FavBaseItem implements ICell {

    public int type;
}
