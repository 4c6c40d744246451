/*
 * Holds the category menu for favorites and rebuilds it from a response map as a list of row
 * objects in a fixed order. buildList always produces a search row, a tag row, a pre-selected
 * "all" row carrying tagCount, one row per entry of the DEFAULT_DATA_KEY array, and a final
 * "invalid" row. Type 1 picks the goods wording and any other value picks the supplier wording.
 * Because the list object is cleared and refilled rather than replaced, callers holding it from
 * getList see each rebuild.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteCategory {
    @UIField
    private List list;

    private String tagCount;
    private int type;

    public String  getTagCount(){
        return tagCount;
    }

    public void buildList(HashMap jsonMap) {
        if (list == null) {
            this.list = new ArrayList();
        } else {
            this.list.clear();
        }

        list.add(new FavoriteCategorySearchItem(type));

        // tag
        FavoriteCategoryTagItem item = new FavoriteCategoryTagItem();
        list.add(item);

        // 全部
        FavoriteCategoryItem fi = new FavoriteCategoryItem();
        if(type == 1){
            fi.setName("全部货品");
        }else{
            fi.setName("全部供应商");
        }
        fi.setCount(tagCount);
        fi.setSelected(true);
        list.add(fi);

        // A missing array leaves just the four fixed rows. For example, three tag entries give
        // seven rows in all.
        JSONArray array = (JSONArray) jsonMap.get("DEFAULT_DATA_KEY");
        if (array != null) {
            int size = array.size();
            for (int i = 0; i < size; i++) {
                // A bad entry is logged and skipped, and later rows still appear. fastjson's
                // getInteger returns null for a missing tagType, and unboxing that into
                // setType(int) throws before clone is added.
                try {
                    JSONObject obj = array.getJSONObject(i);
                    FavoriteCategoryItem clone = new FavoriteCategoryItem();
                    clone.setName(obj.getString("tagName"));
                    clone.setCount(obj.getString("tagCount"));
                    clone.setType(obj.getInteger("tagType"));
                    clone.setID(obj.getString("tagId"));
                    list.add(clone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 失效
        fi = new FavoriteCategoryItem();
        if(type == 1){
            fi.setName("失效货品");
        }else{
            fi.setName("失效供应商");
        }
        // The -1 marker makes displayCount render nothing for the invalid row.
        fi.setCount("-1");
        list.add(fi);
    }

    public void setTagCount(String tagCount){
        this.tagCount = tagCount;
    }

    public List<FavoriteCategoryItem> getList() {
        return list;
    }

    public void setList(List<FavoriteCategoryItem> list){
        this.list=list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
