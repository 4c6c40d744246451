package com.alibaba.wireless.footprint.biz;

import com.alibaba.wireless.footprint.data.FootprintItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Groups the footprint rows by date: drops the old date headers and puts a header (type 1) before
 * each run of offers seen on the same date.
 */
public class GroupSectionUtil {

    /** Regroups {@code list} in place and returns it. */
    public static List<FootprintItemData> calculateGroupSection(List<FootprintItemData> list) {
        List<FootprintItemData> grouped = new ArrayList<FootprintItemData>();
        String date = null;
        boolean first = true;
        for (FootprintItemData item : list) {
            if (item.getType() == 1) {
                continue;
            }
            if (first || !Objects.equals(date, item.getDate())) {
                FootprintItemData header = new FootprintItemData();
                header.setType(1);
                header.setDate(item.getDate());
                grouped.add(header);
                date = item.getDate();
                first = false;
            }
            grouped.add(item);
        }
        list.clear();
        list.addAll(grouped);
        return list;
    }
}
