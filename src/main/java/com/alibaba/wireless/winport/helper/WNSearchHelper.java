/*
 * Keeps a member's search history as one string in WNLocalStoreHelper, keyed by memberId. Records
 * are joined with "-" when stored and split on "-" when read back, so a key that itself contains
 * "-" is read back as several records. Each public method returns early when memberId is empty.
 */
package com.alibaba.wireless.winport.helper;

import android.text.TextUtils;

import com.alibaba.wireless.winport.model.WNSearchHistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 旺货的搜索历史记录
 */
public class WNSearchHelper {
    private WNSearchHelper() {

    }

    /**
     * 移除指定会员的搜索记录
     *
     * @param memberId 会员id
     */
    public static void clearStoreWithKey(String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        WNLocalStoreHelper.removeValueWithKey(memberId);
    }

    /**
     * 查询指定会员的历史搜索记录
     *
     * @param memberId 会员id
     * @return 搜索记录列表
     */
    public static List<WNSearchHistoryRecord> querySearchHistoryWithMemberId(String memberId) {
        // Returns null, not an empty list, both for an empty memberId and when nothing is stored,
        // so callers must check for null.
        if (TextUtils.isEmpty(memberId)) {
            return null;
        }
        String searchHistoryString = WNLocalStoreHelper.getValueWithKey(memberId);
        if (TextUtils.isEmpty(searchHistoryString)) {
            return null;
        }
        return convertSearchRecordsWithString(searchHistoryString);
    }

    /**
     * 存储指定会员的历史搜索记录
     *
     * @param memberId 会员id
     * @param records  历史搜索记录
     */
    public static void storeWithSearchRecords(String memberId, List<WNSearchHistoryRecord> records) {
        // A null or empty record list writes nothing, so an earlier stored history stays in place;
        // only clearStoreWithKey removes it.
        String storeString = buildStringWithSearchRecords(records);
        if (TextUtils.isEmpty(storeString)) {
            return;
        }
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        WNLocalStoreHelper.putValueWithKey(memberId, storeString);
    }

    private static List<WNSearchHistoryRecord> convertSearchRecordsWithString(String searchHistoryString) {
        if (TextUtils.isEmpty(searchHistoryString)) {
            return null;
        }
        List<WNSearchHistoryRecord> records = new ArrayList<>();
        String splitRecords[] = searchHistoryString.split("-");
        if (splitRecords == null) {
            return null;
        }
        for (String str : splitRecords) {
            // Skips empty and whitespace-only segments, including the empty leading segment from a
            // string that starts with "-", but keeps other segments untrimmed.
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
                continue;
            }
            WNSearchHistoryRecord record = new WNSearchHistoryRecord();
            record.setKey(str);
            records.add(record);
        }
        return records;
    }

    private static String buildStringWithSearchRecords(List<WNSearchHistoryRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        StringBuilder recordBuilder = new StringBuilder();
        for (WNSearchHistoryRecord record : records) {
            // Each key is prefixed with "-" and the first one is cut off below, so keys [a, b]
            // become "-a-b" and then "a-b".
            recordBuilder.append("-").append(record.getKey());
        }
        String searchRecordString = recordBuilder.toString();
        if (searchRecordString.length() > 0) {
            searchRecordString = searchRecordString.substring(1);
        }
        return searchRecordString;
    }
}
