package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter sections of a sorted contact list: each row's section is the first letter of its sort
 * key ("#" for anything else), and the first row of each section is marked as its head.
 */
public class ContactsSectionIndexer<T extends IIndexSectionData> implements SectionIndexer {
    private final List<String> mSections = new ArrayList<>();
    private final List<Integer> mPositions = new ArrayList<>();

    public ContactsSectionIndexer(List<T> data) {
        for (int i = 0; data != null && i < data.size(); i++) {
            T item = data.get(i);
            String section = sectionOf(item.getItemSortKey());
            item.setSectionIndex(section);
            boolean first = mSections.isEmpty() || !mSections.get(mSections.size() - 1).equals(section);
            item.setIsFirstItem(first);
            if (first) {
                mSections.add(section);
                mPositions.add(i);
            }
        }
    }

    private static String sectionOf(String sortKey) {
        if (sortKey == null || sortKey.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(sortKey.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mPositions.isEmpty()) {
            return 0;
        }
        return mPositions.get(Math.max(0, Math.min(sectionIndex, mPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < mPositions.size() && mPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }
}
