package com.alibaba.wireless.workbench.widget.lottie;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * DinamicX widget that plays a looping Lottie animation.
 */
public class DXCBULottieViewWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBULottieViewWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        LottieAnimationView view = new LottieAnimationView(context);
        view.setRepeatCount(-1);
        return view;
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBULottieViewWidgetNode();
        }
    }
}
