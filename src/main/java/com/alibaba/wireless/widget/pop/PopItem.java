/*
 * Holds the data for one popup menu cell: id, display name, up to three icon sources, a badge mode
 * with two counts, and the click callback. Builder writes into a single PopItem instance, and
 * build() returns it only if checkValidation passes and otherwise returns null. Validation needs a
 * non-empty name and a click listener, and it logs the item's toString when either is missing. The
 * adapters read the icon fields in a fixed priority and read the counts only when MessageType is
 * HAS_MESSAGE_POINT.
 */
package com.alibaba.wireless.widget.pop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class PopItem {

    /**
     * In PopMenuAdapter, any MessageType other than HAS_MESSAGE_POINT hides the badge, including
     * this default.
     */
    public static final String NO_MESSAGE_POINT = "NO_MESSAGE_POINT";
    public static final String HAS_MESSAGE_POINT = "HAS_MESSAGE_POINT";

    private int Id;
    /**
     * Empty by default; checkValidation treats empty and null the same, so an item without a name
     * fails validation.
     */
    private String name = "";
    private Drawable IconDrawable;
    private Bitmap IconBitMap;
    private String IconUrl;
    private String MessageType = NO_MESSAGE_POINT;
    private int redPointNum;
    /**
     * When both counts are positive, PopMenuAdapter shows this one and ignores redPointNum;
     * toString labels it noRedPointNum.
     */
    private int countNum;
    private PopClickListener clickListener;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIconDrawable() {
        return IconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        IconDrawable = iconDrawable;
    }

    public Bitmap getIconBitMap() {
        return IconBitMap;
    }

    public void setIconBitMap(Bitmap iconBitMap) {
        IconBitMap = iconBitMap;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public int getRedPointNum() {
        return redPointNum;
    }

    public void setRedPointNum(int redPointNum) {
        this.redPointNum = redPointNum;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public PopClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(PopClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Both adapters pass the item's id as the second argument, not its list position.
     */
    public interface PopClickListener {
        void onClick(View v, int position);
    }

    public boolean checkValidation() {
        //暂时不使用对图片的强制约束
        boolean hasFigure = false;
        boolean hasName = !TextUtils.isEmpty(name);
        boolean hasClickLisener = clickListener != null;
        // hasFigure is fixed at false, so !hasFigure is always true and the icon fields never
        // affect the result; only name and listener decide it.
        boolean isValidate = !hasFigure && hasName && hasClickLisener;

        if (!isValidate) {
            // Logs the whole item through toString so the missing field can be seen.
            Log.e("PopItem", "数据不完全: " + toString());
        }
        return isValidate;
    }

    @Override
    public String toString() {
        return "PopItem{" +
                "Id=" + Id +
                ", name='" + name + '\'' +
                ", IconDrawable=" + IconDrawable +
                ", IconBitMap=" + IconBitMap +
                ", IconUrl='" + IconUrl + '\'' +
                ", MessageType='" + MessageType + '\'' +
                ", redPointNum=" + redPointNum +
                ", noRedPointNum=" + countNum +
                ", clickListener=" + clickListener +
                '}';
    }

    /**
     * Every setter writes straight into the one PopItem made in the constructor, so calling
     * build() again after more setters returns the same object with its new values.
     */
    public static class Builder {

        private PopItem item;

        public Builder() {
            item = new PopItem();
        }

        public int getId() {
            return item.Id;
        }

        public Builder setId(int id) {
            item.setId(id);
            return this;
        }

        public String getName() {
            return item.name;
        }

        public Builder setName(String name) {
            // Assigns the field directly, with the same effect as PopItem.setName.
            item.name = name;
            return this;
        }

        public Drawable getIconDrawable() {
            return item.IconDrawable;
        }

        public Builder setIconDrawable(Drawable iconDrawable) {
            item.setIconDrawable(iconDrawable);
            return this;
        }

        public Bitmap getIconBitMap() {
            return item.IconBitMap;
        }

        public Builder setIconBitMap(Bitmap iconBitMap) {
            item.setIconBitMap(iconBitMap);
            return this;
        }

        public String getIconUrl() {
            return item.getIconUrl();
        }

        public Builder setIconUrl(String iconUrl) {
            item.setIconUrl(iconUrl);
            return this;
        }

        public String getMessageType() {
            return item.getMessageType();
        }

        public Builder setMessageType(String messageType) {
            item.setMessageType(messageType);
            return this;
        }

        public int getRedPointNum() {
            return item.redPointNum;
        }

        public Builder setRedPointNum(int redPointNum) {
            item.setRedPointNum(redPointNum);
            return this;
        }

        public int getCountNum() {
            return item.countNum;
        }

        public Builder setCountNum(int countNum) {
            item.setCountNum(countNum);
            return this;
        }

        public Builder setOnClickListener(PopClickListener listener) {
            item.setClickListener(listener);
            return this;
        }

        public PopItem build() {
            // Returns null when the name is empty or the listener is missing; both adapters skip
            // binding null entries, but callers usually check the result before adding it to a
            // list.
            return item.checkValidation() ? item : null;
        }
    }

}
