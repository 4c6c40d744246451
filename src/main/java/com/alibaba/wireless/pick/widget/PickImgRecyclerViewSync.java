package com.alibaba.wireless.pick.widget;

import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;

/**
 * Binds a card's images into a PickImgRecyclerView as a bound recycler list (itemLayout,
 * itemData); the layout manager the card set in code is kept.
 */
public class PickImgRecyclerViewSync extends RecyclerViewSync {
}
