// Stand-in for com.taobao.android.dinamic.constructor.DCountDownTimerConstructor (Dinamic renderer,
// not served): the count-down node.
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.view.DCountDownTimerView;

public class DCountDownTimerConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new DCountDownTimerView(context, attributeSet);
    }
}
