/*
 * Base for floating buttons: createView inflates the button layout, sets the icon a subclass
 * returns from getIcon, and sends clicks on the whole view to onClick, which subclasses override.
 * bindStyle reads a style map from the ROC component and turns it into RelativeLayout alignment
 * rules and margins on the host view, so the host is expected to sit in a RelativeLayout. Cast and
 * number-parsing failures in the style are logged, not thrown.
 */
package com.alibaba.wireless.favorite.component.floatbutton;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.Map;

public class FloatButtonComponent extends RocUIComponent implements View.OnClickListener {

    private ImageView mIcon;

    public FloatButtonComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fav_component_floatbutton, null);
        mIcon = (ImageView) view.findViewById(R.id.floatbutton_icon);
        int resId = getIcon();
        // -1 means no icon, so the image the layout defines is kept.
        if (resId != -1) {
            mIcon.setImageResource(resId);
        }
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Returns a drawable resource id, or -1 to keep the layout's own image.
     */
    protected int getIcon() {
        return -1;
    }

    @Override
    public void bindStyle() {
        // The style is written into mHost's layout params, so nothing is done until both the host
        // view and the component description exist.
        if (mRocComponent == null || mHost == null) {
            return;
        }
        Object style = mRocComponent.getStyle();
        if (style == null) {
            return;
        }
        try {
            if (style instanceof Map && ((Map) style).size() > 0) {
                // If the host's params are not RelativeLayout params this cast throws, and the
                // catch below logs it without changing the layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHost.getLayoutParams();
                String alignParent = (String) ((Map) style).get("alignParent");
                if (!TextUtils.isEmpty(alignParent)) {
                    // Matching is by substring, so one value can set several edges; for example
                    // "left|top" adds both ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
                    if (alignParent.contains("left")) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    if (alignParent.contains("right")) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    if (alignParent.contains("top")) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    if (alignParent.contains("bottom")) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                } else {
                    // With no alignParent the button goes to the bottom-right corner.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                // The current margins are the fallback for any side whose padding key is missing
                // or empty.
                int leftM = params.leftMargin;
                int rightM = params.rightMargin;
                int topM = params.topMargin;
                int bottomM = params.bottomMargin;
                String paddingTop = (String) ((Map) style).get("paddingTop");
                // Each "padding" value in dp becomes a margin in pixels; for example paddingTop
                // "16" gives dipToPixel(16). A non-numeric value throws NumberFormatException,
                // which the catch logs after the alignment rules were already added but before any
                // margin is set.
                int pTop = TextUtils.isEmpty(paddingTop) ? topM : DisplayUtil.dipToPixel(Integer.parseInt(paddingTop));
                String paddingBottom = (String) ((Map) style).get("paddingBottom");
                int pBottom = TextUtils.isEmpty(paddingBottom) ? bottomM : DisplayUtil.dipToPixel(Integer.parseInt(paddingBottom));
                String paddingRight = (String) ((Map) style).get("paddingRight");
                int pRight = TextUtils.isEmpty(paddingRight) ? rightM : DisplayUtil.dipToPixel(Integer.parseInt(paddingRight));
                String paddingLeft = (String) ((Map) style).get("paddingLeft");
                int pLeft = TextUtils.isEmpty(paddingLeft) ? leftM : DisplayUtil.dipToPixel(Integer.parseInt(paddingLeft));
                params.setMargins(pLeft, pTop, pRight, pBottom);
            }
        } catch (Exception e) {
            Log.e("roc", "parse style exception:" + e.getMessage());
        }
    }

    @Override
    protected void applyStyle() {
        super.applyStyle();
    }

    @Override
    public void onClick(View v) {

    }
}
