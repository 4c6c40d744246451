/*
 * Plays an ease animation on the event's view, using the event's type name and duration, and
 * always reports success.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseAnimatorApi;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

public class AnimateSync implements IAnimateSync {

    @Override
    public boolean executeSync(AnimateEvent animateEvent, IViewModel viewModel) {
        // Enum valueOf throws IllegalArgumentException when the type string matches no EaseType
        // constant, and NullPointerException when it is null.
        EaseAnimatorApi.type(EaseType.valueOf(animateEvent.getType())).duration(animateEvent.getDuration()).play(animateEvent.getView());
        return true;
    }

}
