/*
 * Holds one text tag from an MTOP response and, whenever its text is read through the bound
 * getter, pushes colours for the tag's type into two observable fields. Type 2 sets only the text
 * colour. Type 3 also styles a drawable that is created once and reused. Empty colour strings fall
 * back to defaults chosen by type.
 */
package com.alibaba.wireless.divine_purchase.repid;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MemberTxtTag implements IMTOPDataObject {

    public static final int TYPETAGSTRCOUNT = 2;
    public static final int TYPETAGDICOUNT = 3;
    public static final int TYPETAG_CD = 4;
    /**
     * Selects the styling in getTxt and the default font colour; values other than 2 and 3 get no
     * styling in getTxt.
     */
    public int type;

    public String txt;
    public String fontColor;
    public String borderColor;

    public OBField repidDiscountBgtag1 = new OBField();
    public OBField repiddiscountColor = new OBField();

    /**
     * Created on the first type-3 read and then changed in place on later reads, so the same
     * drawable instance is set into repidDiscountBgtag1 each time.
     */
    GradientDrawable gd;

    /**
     * Colours are refreshed only as a side effect of this getter, so both OBFields keep their old
     * values until the text is read again.
     */
    @UIField(bindKey = "repiddiscounttext")
    public String getTxt() {
        // Color.parseColor throws IllegalArgumentException on a malformed colour string from the
        // server data; such a colour is skipped and the text is still returned.
        try {
            if (type == TYPETAGSTRCOUNT) {
                repiddiscountColor.set(Color.parseColor(getFontColor()));
            } else if (type == TYPETAGDICOUNT) {
                repiddiscountColor.set(Color.parseColor(getFontColor()));
                if (null == gd) {
                    gd = new GradientDrawable();
                }
                gd.setStroke(1, Color.parseColor(getBorderColor()));
                gd.setColor(Color.parseColor("#FFE9D7"));
                repidDiscountBgtag1.set(gd);
            }
        } catch (IllegalArgumentException e) {
            // keep the colours already bound
        }
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: with fontColor empty, type 3 gives "#f40008", type 4 gives "#333333", and any type
     * outside 2 to 4 gives "#ff7300".
     */
    public String getFontColor() {
        if (TextUtils.isEmpty(fontColor)) {
            int type = getType();
            if (type == TYPETAGSTRCOUNT) {
                return "#333333";
            } else if (type == TYPETAGDICOUNT) {
                return "#f40008";
            } else if (type == TYPETAG_CD) {
                return "#333333";
            }
            return "#ff7300";
        }
        return fontColor;
    }

    public String getBorderColor() {
        if (TextUtils.isEmpty(borderColor)) {
            return "#f40008";
        }
        return borderColor;
    }

}
