/*
 * For the first 20 positions, records each bound row's measured height. A sticky component at one
 * of those positions gets the summed heights of the rows above it as its stick offset. Heights are
 * stored when a row is bound, so a row above that is not yet bound counts with its last stored
 * height, or 0.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.stick.IStickComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class RocStickAdapter extends RocBaseAdapter {

    private static final int COMPONENTS = 20;
    private int[] heights = new int[COMPONENTS];

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if(position < COMPONENTS) {
            View view = holder.component.getView();
            int h = view.getMeasuredHeight();
            // A view not yet measured is measured at exactly the screen width with unbounded
            // height.
            if(h == 0) {
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
            }
            h = view.getMeasuredHeight();

            heights[position] = h;

            if(holder.component instanceof IStickComponent) {
                IStickComponent stickComponent = (IStickComponent) holder.component;
                int stickOffset = 0;
                // Example: rows 0 and 1 measured at 100 and 50 give a sticky row at position 2 an
                // offset of 150.
                for(int i=0; i<position; ++i) {
                    stickOffset += heights[i];
                }
                stickComponent.setStickOffset(stickOffset);
            }
        }
    }
}
