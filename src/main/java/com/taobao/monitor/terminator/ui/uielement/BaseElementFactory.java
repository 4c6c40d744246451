// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// where a view is in its window, its size, and its id's name (its class name when it has none).
package com.taobao.monitor.terminator.ui.uielement;

import android.content.res.Resources;
import android.view.View;

public class BaseElementFactory {

    public static BaseElement.BaseInfo createBaseInfo(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        String typeId = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                typeId = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made in code: the class name stays
            }
        }
        return new BaseElement.BaseInfo(new BaseElement.Builder().setX(location[0]).setY(location[1])
                .setWidth(view.getWidth()).setHeight(view.getHeight()).setTypeId(typeId));
    }
}
