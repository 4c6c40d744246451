package com.taobao.message.container.ui.component.header;

import androidx.annotation.Nullable;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

/**
 * The page header that other layers reach: its title.
 */
public interface HeaderContract {

    interface Interface {
        void setTitle(@Nullable DynamicViewVO dynamicViewVO);

        void setTips(@Nullable DynamicViewVO dynamicViewVO);
    }
}
