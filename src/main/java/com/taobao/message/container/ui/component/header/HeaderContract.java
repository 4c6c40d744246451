package com.taobao.message.container.ui.component.header;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

/**
 * The page header that other layers reach: its title, subtitle, tips, left, right and more items,
 * colours and visibility.
 */
public interface HeaderContract {

    /** The header's config: its items, colours, and whether it is the activity's action bar. */
    class Props {
        public DynamicViewVO left;
        public DynamicViewVO right;
        public DynamicViewVO more;
        public DynamicViewVO title;
        public DynamicViewVO subTitle;
        public String fontColor;
        public String bgColor;
        public String bgColorImmersive;
        public Integer visible;
        public boolean useActionBar;
        public boolean titleInCenter;
        public boolean useDivideLine;

        public DynamicViewVO getLeft() { return left; }

        public DynamicViewVO getRight() { return right; }

        public DynamicViewVO getMore() { return more; }

        public DynamicViewVO getTitle() { return title; }

        public DynamicViewVO getSubTitle() { return subTitle; }

        public String getFontColor() { return fontColor; }

        public String getBgColor() { return bgColor; }

        public String getBgColorImmersive() { return bgColorImmersive; }

        public Integer getVisible() { return visible; }

        public boolean isUseActionBar() { return useActionBar; }

        public boolean isTitleInCenter() { return titleInCenter; }

        public boolean isUseDivideLine() { return useDivideLine; }
    }

    interface Interface {
        void setTitle(@Nullable DynamicViewVO dynamicViewVO);

        void setSubTitle(@Nullable DynamicViewVO dynamicViewVO);

        void setLeftItem(@Nullable DynamicViewVO dynamicViewVO);

        void setRightItem(@Nullable DynamicViewVO dynamicViewVO);

        void setMoreItem(@Nullable DynamicViewVO dynamicViewVO);

        void setTips(@Nullable DynamicViewVO dynamicViewVO);

        void updateTitle(@Nullable DynamicViewVO dynamicViewVO);

        void updateSubTitle(@Nullable DynamicViewVO dynamicViewVO);

        void updateLeftItem(@Nullable DynamicViewVO dynamicViewVO);

        void updateRightItem(@Nullable DynamicViewVO dynamicViewVO);

        void updateMoreItem(@Nullable DynamicViewVO dynamicViewVO);

        void setBackgroundColor(String bgColor);

        void setBackground(@Nullable Drawable drawable);

        void setBackgroundColorWithImmersive(String color);

        void setBackgroundWithImmersive(@Nullable Drawable drawable);

        void setFontColor(String fontColor);

        void setStatusFontColor(String fontColor);

        void setVisibility(int visibility);

        boolean isActionBar();

        DynamicViewVO getItemVO(String itemKey);

        @Nullable
        View getItemView(String itemKey);
    }
}
