/*
 * Sets checkbox drawables from a numeric state or from a boolean, wrapping each change in a
 * Runnable posted through Handler_ rather than applying it inline. An ImageView gets the drawable
 * as its image; a TextView, which includes Button and CheckBox subclasses, gets it as the left
 * compound drawable, with top, right and bottom drawables cleared. Any other view type, or null,
 * is left untouched.
 */
package com.alibaba.wireless.divine_purchase.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;
import com.alibaba.wireless.util.Handler_;

public class CheckBoxUtil implements IPurchaseModel {

    /**
     * State mapping: 0 shows the normal drawable, 1 and 5 the selected one, 2 the middle one, and
     * 3 and 4 the disabled one; any other value changes nothing.
     */
    public static void handleCheckState(@Nullable final View checkBox, final int state) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 0:
                        // An instanceof test is false for null, so a null checkBox falls through
                        // every branch without error.
                        if (checkBox instanceof ImageView) {
                            ((ImageView) checkBox).setImageResource(R.drawable.purchase_checkbox_normal);
                        } else if (checkBox instanceof TextView) {
                            ((TextView) checkBox).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_normal, 0, 0, 0);
                        }
                        break;
                    case 1:
                    case 5:
                        if (checkBox instanceof  ImageView) {
                            ((ImageView) checkBox).setImageResource(R.drawable.purchase_checkbox_select);
                        } else if (checkBox instanceof TextView) {
                            ((TextView) checkBox).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_select, 0, 0, 0);
                        }
                        break;
                    case 2:
                        if (checkBox instanceof ImageView) {
                            ((ImageView) checkBox).setImageResource(R.drawable.purchase_checkbox_middle);
                        } else if (checkBox instanceof TextView) {
                            ((TextView) checkBox).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_middle, 0, 0, 0);
                        }
                        break;
                    case 3:
                    case 4:
                        if (checkBox instanceof ImageView) {
                            ((ImageView) checkBox).setImageResource(R.drawable.purchase_checkbox_disable);
                        } else if (checkBox instanceof TextView) {
                            ((TextView) checkBox).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_disable, 0, 0, 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Edit-mode variant with only two looks: true shows the selected drawable and false the normal
     * one, with no middle or disabled state.
     */
    public static void handleCheckStateEdit(@Nullable final View checkBox, final boolean check) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (check) {
                    if (checkBox instanceof  ImageView) {
                        ((ImageView) checkBox).setImageResource(R.drawable.purchase_checkbox_select);
                    } else if (checkBox instanceof TextView) {
                        ((TextView) checkBox).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_select, 0, 0, 0);
                    }
                } else {
                    if (checkBox instanceof ImageView) {
                        ((ImageView) checkBox).setImageResource(R.drawable.purchase_checkbox_normal);
                    } else if (checkBox instanceof TextView) {
                        ((TextView) checkBox).setCompoundDrawablesWithIntrinsicBounds(R.drawable.purchase_checkbox_normal, 0, 0, 0);
                    }
                }
            }
        });
    }

}
