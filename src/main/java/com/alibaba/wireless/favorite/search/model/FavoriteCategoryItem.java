/*
 * Represents one selectable category row whose name and count feed the fav_category_item layout.
 * Its selected observable drives both text colours through linked fields. Toggling selection
 * therefore recolours the name and the count together: orange when selected, dark grey otherwise.
 */
package com.alibaba.wireless.favorite.search.model;

import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategoryItem {

    @UIField
    private String name;
    /**
     * Starts empty so displayCount hides the count until setCount supplies one. A later
     * setCount(null) also renders nothing, through TextUtils.isEmpty.
     */
    private String count = "";
    private int type;

    private String id;

    public OBField<Boolean> selected = new OBField();

    public OBField<String> tagNameColor = new OBField<>();
    public OBField<String> tagCountColor = new OBField<>();

    public FavoriteCategoryItem(){
        // Selection gets a value before the colour fields are linked, so the getters that unbox
        // selected.get() see false rather than null.
        selected.set(false);
        selected.setDoubbleBinding(true);

        tagNameColor.linkField(selected, new IGetValue() {
            @Override
            public Object get() {
                if(selected.get()){
                    return "#FF7300";
                }
                return "#333333";
            }
        });

        tagCountColor.linkField(selected, new IGetValue() {
            @Override
            public Object get() {
                if(selected.get()){
                    return "#FF7300";
                }
                return "#333333";
            }
        });
    }


    @UIField(bindKey = "displayCount")
    public String displayCount(){
        // Empty, "0" and the "-1" invalid-row marker all render as no count. Any other value is
        // wrapped, so "12" becomes "(12)".
        if(TextUtils.isEmpty(count) || "0".equals(count)){
            return "";
        }

        if(count.equals("-1")){
            return "";
        }

        return "(" + count + ")";
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.fav_category_item;
    }

    public void setSelected(boolean selected_){
        selected.set(selected_);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }
}
