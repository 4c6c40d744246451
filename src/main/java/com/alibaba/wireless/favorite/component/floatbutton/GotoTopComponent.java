/*
 * Floating button that supplies the back-to-top drawable through getIcon; on click it runs the
 * base onClick and then shows a toast.
 */
package com.alibaba.wireless.favorite.component.floatbutton;

import android.content.Context;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;

public class GotoTopComponent extends FloatButtonComponent {

    public GotoTopComponent(Context context) {
        super(context);
    }

    @Override
    protected int getIcon() {
        return R.drawable.fav_search_top;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FavoriteToastUtil.showToast("点击返回顶部");
    }
}
