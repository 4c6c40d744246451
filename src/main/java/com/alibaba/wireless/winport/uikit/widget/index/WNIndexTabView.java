/*
 * A single menu tab that inflates a title and an icon, fills them from a menu item's action and
 * options, and tints both when its selection changes. setTabViewWithMenu parses the normal and
 * active colors into fields that setSelected later applies. Until a menu with options has been
 * set, both colors keep the Integer.MIN_VALUE sentinel and the title color is left as inflated.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.helper.WNImageUrlHelper;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuAction;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuItem;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuOptions;

public class WNIndexTabView extends LinearLayout {

    /**
     * Added to color strings that lack it, so a value such as "ff6600" reaches Color.parseColor as
     * "#ff6600".
     */
    private final String COLOR_PREFIX = "#";

    private TextView mTabTitle;
    private AlibabaImageView mTabIcon;
    private WNMenuItem mWNMenuItem;

    /**
     * Integer.MIN_VALUE means no color has been parsed yet, and setSelected skips recoloring the
     * title while a field still holds it.
     */
    private int mNormalColor = Integer.MIN_VALUE;
    private int mActiveColor = Integer.MIN_VALUE;

    public WNIndexTabView(Context context) {
        super(context);
        initView(context);
    }

    public WNIndexTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WNIndexTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Picks the active color when selected and the normal color otherwise, for both the title text
     * and the icon tint.
     */
    @Override
    public void setSelected(boolean selected) {
        if (mTabTitle != null) {
            if (selected) {
                if (mActiveColor != Integer.MIN_VALUE) {
                    mTabTitle.setTextColor(mActiveColor);
                }
            } else {
                if (mNormalColor != Integer.MIN_VALUE) {
                    mTabTitle.setTextColor(mNormalColor);
                }
            }
        }

        if (mTabIcon != null) {
            // Any earlier tint is dropped before the color for the new state is applied.
            mTabIcon.clearColorFilter();
            if (selected) {
                mTabIcon.setColorFilter(mActiveColor);
            } else {
                mTabIcon.setColorFilter(mNormalColor);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The icon tint is cleared when the view leaves the window.
        if (mTabIcon != null) {
            mTabIcon.clearColorFilter();
        }

        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        // With attachToRoot true, the inflated children are added to this LinearLayout, which lets
        // the findViewById calls below locate them.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_tab_view_layout, this, true);

        mTabTitle = (TextView) findViewById(R.id.widget_wn_tab_view_title);
        mTabIcon = (AlibabaImageView) findViewById(R.id.widget_wn_tab_view_icon);
    }

    /**
     * The item is stored even when null, so getWNMenuItem reflects the last call. A missing action
     * or missing options ends the call with the title and icon unchanged.
     */
    public void setTabViewWithMenu(WNMenuItem menu) {
        this.mWNMenuItem = menu;

        if (this.mWNMenuItem == null) {
            return;
        }

        WNMenuAction wnMenuAction = menu.getAction();
        if (wnMenuAction == null) {
            return;
        }

        WNMenuOptions wnMenuOptions = wnMenuAction.getOptions();
        if (wnMenuOptions == null) {
            return;
        }

        // Colors are parsed before anything is shown, and a bad color string stops the call before
        // the title and icon are updated.
        setTextColor(wnMenuOptions);
        mTabTitle.setText(wnMenuAction.getName());

        // The icon URL has its domain replaced and its scheme removed. The image is loaded only
        // when an image service exists and the result is non-empty.
        String imageUrl = WNImageUrlHelper.replaceImageDomain(wnMenuOptions.getIcon());
        imageUrl = WNImageUrlHelper.clearHttpSchemaWithUrl(imageUrl);

        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (mTabIcon != null) {
            imageService.bindImage(mTabIcon, imageUrl);
        }
    }

    /**
     * For example, "333333" becomes "#333333" and is parsed, while "#333333" is parsed as it is.
     * Color.parseColor throws IllegalArgumentException for an unknown color, and that exception
     * propagates to the caller.
     */
    private void setTextColor(WNMenuOptions wnMenuOptions) {
        if (wnMenuOptions == null) {
            return;
        }

        String normalColor = wnMenuOptions.getNormalColor();
        if (!normalColor.startsWith(COLOR_PREFIX)) {
            normalColor = COLOR_PREFIX + normalColor;
        }
        mNormalColor = Color.parseColor(normalColor);

        String activeColor = wnMenuOptions.getActiveColor();
        if (!activeColor.startsWith(COLOR_PREFIX)) {
            activeColor = COLOR_PREFIX + activeColor;
        }
        mActiveColor = Color.parseColor(activeColor);
    }

    public TextView getTabTitle() {
        return mTabTitle;
    }

    public AlibabaImageView getTabIcon() {
        return mTabIcon;
    }

    /**
     * Returns the item from the last setTabViewWithMenu call, which may be null.
     */
    public WNMenuItem getWNMenuItem() {
        return this.mWNMenuItem;
    }
}
