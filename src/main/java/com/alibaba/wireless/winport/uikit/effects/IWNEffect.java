package com.alibaba.wireless.winport.uikit.effects;

import android.content.Context;
import android.view.View;

/** A visual effect the shop page puts on one of its views (blink, mask), set up by its parameters. */
public interface IWNEffect {

    void onEffect(Context context, View view, WNEffect effect);
}
