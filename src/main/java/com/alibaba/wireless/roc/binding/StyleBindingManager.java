/*
 * Passes each component's style binding, exactly as its ComponentDO holds it, to that component's
 * bindStyle. The hook does nothing for an empty list and skips null components or components
 * without a ComponentDO.
 */
package com.alibaba.wireless.roc.binding;

import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

/**
 * Target:Style绑定管理器 <br>
 */
public class StyleBindingManager extends BaseBindingManager {


    /**
     * @param mRocPageComponent 组件容器
     */
    public StyleBindingManager(PageComponent mRocPageComponent) {
        super(mRocPageComponent);
    }

    /**
     * 绑定方式
     */
    public void bind() {
        super.bind();

        if (mComponentDOs == null || mComponentDOs.size() == 0) {

            return;
        }

        for (RocComponent rocComponent : mComponentDOs) {
            if (rocComponent == null || rocComponent.getComponentDO() == null) {
                continue;
            }
            Object styleBindingStr = rocComponent.getComponentDO().getStyleBinding();
            // The binding is handed over as a plain Object; interpreting it is left to the
            // component.
            rocComponent.bindStyle(styleBindingStr);
        }

    }

}
