/*
 * Binds the view-model attribute countAndRow to a FilterGridContainer, splitting its text on an
 * underscore into an item count and a row kind for setCount.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FilterGridContainerSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent attrEvent, BindContext bindContext) {
        super.onCreateView(attrEvent, bindContext);
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("countAndRow", new ISyncToView() {
            @Override
            public void syncToView(View view, String bind, IViewModel iViewModel, Object oOldAttr) {

                FilterGridContainer container = (FilterGridContainer) view;

                Object countAndRow = AttributeUtil.getAttrValue(bind, iViewModel);

                try{
                    // For example '7_2' calls setCount(7, 2), giving three lines of 60dp items.
                    // Text without exactly one underscore is ignored, and a null value or a
                    // non-numeric part throws and is swallowed.
                    String[] temp = countAndRow.toString().split("_");
                    if(temp.length == 2){
                        container.setCount(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
                    }
                }catch (Throwable e){

                }

            }
        });
    }
}
