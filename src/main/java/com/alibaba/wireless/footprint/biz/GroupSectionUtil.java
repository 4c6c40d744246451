package com.alibaba.wireless.footprint.biz;

import com.alibaba.mro.footprint.MroFootPrintActivity;
import com.alibaba.wireless.footprint.data.FootprintItemData;

import java.util.List;

/**
 * Groups the footprint rows by date; the grouping is the one MroFootPrintActivity already holds.
 */
public class GroupSectionUtil {

    /** Regroups {@code list} in place and returns it. */
    public static List<FootprintItemData> calculateGroupSection(List<FootprintItemData> list) {
        return MroFootPrintActivity.calculateGroupSection(list);
    }
}
