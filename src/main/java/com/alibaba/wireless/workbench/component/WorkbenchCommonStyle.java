/*
 * Holds the display state of a workbench card: @UIField strings and flags, click target URLs,
 * spacing and grid values, and observable red-dot badges whose visibility follows their count.
 */
package com.alibaba.wireless.workbench.component;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class WorkbenchCommonStyle {
    //title
    @UIField
    public String title = "关于我们";
    @UIField
    public String subTitle;

    @UIField
    public boolean isShowRightIcon;

    @UIField
    public boolean isShowSubTitle;

    @UIField
    public String treatmentInvitationSubtitle;

    // 点击事件
    public String cardClickUrl;
    public String titleClickUrl;

    public String saleListClickUrl;

    public String pvListClickUrl;

    public boolean isExtraData;

    public int verticalSpace;
    public int row;

    public int left;
    public int right;
    public int top;
    public int bottom;

    @UIField
    public String sectionTitle;

    public OBField<Boolean> isShowSectionTitle = new OBField<Boolean>();

    private OBField<String> redDotNum = new OBField<String>();
    private OBField<Boolean> isShowRedDotNum = new OBField<Boolean>();
    /**
     * Text and visibility flag are updated together: 3 shows "3", while 0 or a negative count
     * still sets the text but sets the flag to false.
     */
    public void setRedDotNum(int num){
        redDotNum.set(String.valueOf(num));
        isShowRedDotNum.set(num > 0);
    }

    private OBField<String> redDotNumSecond = new OBField<String>();
    private OBField<Boolean> isShowRedDotNumSecond = new OBField<Boolean>();
    /**
     * Applies the same rule to the second badge, which uses its own pair of fields.
     */
    public void setRedDotNumSecond(int num){
        redDotNumSecond.set(String.valueOf(num));
        isShowRedDotNumSecond.set(num > 0);
    }

    /**
     * A row of 0, which is the int default when the field is never set, is reported as 4.
     */
    public int getRow() {
        return row == 0 ? 4 : row;
    }
}
