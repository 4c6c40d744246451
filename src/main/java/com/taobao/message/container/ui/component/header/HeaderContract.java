package com.taobao.message.container.ui.component.header;

import androidx.annotation.Nullable;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

/**
 * The page header that other layers reach: its title, subtitle, right item and more button.
 */
public interface HeaderContract {

    interface Interface {
        void setTitle(@Nullable DynamicViewVO dynamicViewVO);

        void setSubTitle(@Nullable DynamicViewVO dynamicViewVO);

        void setRightItem(@Nullable DynamicViewVO dynamicViewVO);

        void setMoreItem(@Nullable DynamicViewVO dynamicViewVO);
    }
}
