/*
 * Describes one tab bar button: its title, colors, image URLs and the page it opens, plus
 * drawables built at runtime. Fields marked JSONField(serialize = false) are left out when
 * fastjson serializes the button. equals and hashCode compare only the text fields and isOutUrl,
 * so two buttons that differ only in their drawables or targetTab are equal. makeStateDrawable
 * combines the normal and pressed drawables into the drawable that getDrawable returns.
 */
package com.alibaba.mro.home.bar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class ButtonRes {
    public String title;//按钮上下文
    public String titleColor;//文本颜色
    public String selectedTitleColor;//选中文本颜色
    public String imageUrl;//图片地址
    public String selectedImageUrl;//图片选中地址
    public String pageUrl;//Tab对应的Url
    public boolean isOutUrl;//是否跳外链Url

    @JSONField(serialize = false)
    private int drawableResId;
    @JSONField(serialize = false)
    private Drawable drawable;
    @JSONField(serialize = false)
    private Drawable normalDrawable;
    @JSONField(serialize = false)
    private Drawable pressedDrawable;

    @JSONField(serialize = false)
    public int targetTab;

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /**
     * A drawable built by makeStateDrawable wins. Otherwise a positive resource id is loaded from
     * the application resources on each call. Zero or a negative id gives null, which makes
     * BarConfig.checkButtonData fail.
     */
    public Drawable getDrawable() {
        if (drawable != null) {
            return drawable;
        }
        if (drawableResId > 0) {
            return AppUtil.getApplication().getResources().getDrawable(drawableResId);
        }
        return null;
    }

    public void makeStateDrawable() {
        // The pressed and selected states both show the pressed drawable. The empty state set
        // matches any state, and a StateListDrawable uses the first matching entry, so the empty
        // set must stay last or it would hide the other two.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, getPressedDrawable());
        background.addState(new int[]{android.R.attr.state_selected}, getPressedDrawable());
        background.addState(new int[]{}, getNormalDrawable());
        // Fixed bounds of 24 by 24 dp, converted to pixels.
        background.setBounds(0, 0, DisplayUtil.dipToPixel(24), DisplayUtil.dipToPixel(24));
        // From now on getDrawable returns this drawable and ignores drawableResId.
        drawable = background;
    }

    public Drawable getNormalDrawable() {
        if (normalDrawable != null) {
            return normalDrawable;
        }
        return null;
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public Drawable getPressedDrawable() {
        if (pressedDrawable != null) {
            return pressedDrawable;
        }
        return null;
    }

    public void setPressedDrawable(Drawable selectedDrawable) {
        this.pressedDrawable = selectedDrawable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ButtonRes that = (ButtonRes) o;

        if (isOutUrl != that.isOutUrl) {
            return false;
        }
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
            return false;
        }
        if (selectedImageUrl != null ? !selectedImageUrl.equals(that.selectedImageUrl) : that.selectedImageUrl != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (titleColor != null ? !titleColor.equals(that.titleColor) : that.titleColor != null) {
            return false;
        }
        if (selectedTitleColor != null ? !selectedTitleColor.equals(that.selectedTitleColor) : that.selectedTitleColor != null) {
            return false;
        }
        return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual multiplier of 31, so equal
        // buttons always hash alike.
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (selectedImageUrl != null ? selectedImageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (titleColor != null ? titleColor.hashCode() : 0);
        result = 31 * result + (selectedTitleColor != null ? selectedTitleColor.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (isOutUrl ? 1 : 0);
        return result;
    }
}
