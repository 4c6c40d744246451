package com.alibaba.wireless.mvvm.binding;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

/**
 * Plays an animation asked for by an AnimateEvent; true when it was played.
 */
public interface IAnimateSync {
    boolean executeSync(AnimateEvent animateEvent, IViewModel viewModel);
}
