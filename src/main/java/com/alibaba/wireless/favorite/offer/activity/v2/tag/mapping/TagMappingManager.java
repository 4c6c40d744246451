/*
 * Builds the pinyin search index for a tag list and answers keyword searches against it. The
 * constructor hands the building of MappingTagItems to AliThreadPool.runNow. The list is published
 * through a volatile field only once it is complete, so a search sees either null or the whole
 * list.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TagMappingManager {

    private volatile List<MappingTagItem> mappingTagItems;

    public TagMappingManager(List<TagItem> tagItems) {
        if (!CollectionUtil.isEmpty(tagItems)) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    List<MappingTagItem> items = new ArrayList<>();
                    for (TagItem tagItem : tagItems) {
                        items.add(new MappingTagItem(tagItem));
                    }
                    mappingTagItems = items;
                }
            });
        }
    }

    /**
     * Each call overwrites mappedResult on the shared items, so a returned list's highlights hold
     * only until the next search; keywords must be non-null.
     */
    public List<MappingTagItem> mappingTagItemByKeywords(String keywords) {
        List<MappingTagItem> mappingList = new ArrayList<>();
        // no tags were given, so nothing was indexed
        if (mappingTagItems == null) {
            return mappingList;
        }
        for (MappingTagItem tagItem : mappingTagItems) {
            tagItem.mapping(keywords);
            if (!TextUtils.isEmpty(tagItem.mappedResult)) {
                mappingList.add(tagItem);
            }
        }
        return mappingList;
    }
}
