package com.taobao.message.container.ui.component.background;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.message.container.common.model.Style;

/**
 * The page background: a colour, a gradient or a back image, a fore image over it, and an error view.
 */
public interface BackgroundContract {

    class Props {
        public String bgColor;
        public String bgImageUrl;
        public Style.BgGradientColor bgGradientColor;

        public String getBgColor() { return bgColor; }

        public String getBgImageUrl() { return bgImageUrl; }

        public Style.BgGradientColor getBgGradientColor() { return bgGradientColor; }
    }

    interface Interface {
        void setBackground(String bgColor);

        void setBackgroundGradient(Style.BgGradientColor bgGradientColor, int type);

        void setBackground4BackImage(String image);

        void setBackground4BackImage(Drawable drawable);

        void setBackground4ForeImage(String image);

        void setBackground4ForeImage(Drawable drawable);

        void showErrorView(String title, String subTitle, int iconRes, String btnText, View.OnClickListener clickListener);

        void showErrorViewStr(String data);

        void setErrorVisibility(int visibility);
    }
}
