/*
 * RecyclerView adapter that shows one cell per object in a JSON array, with one selected position
 * styled from its own set of selected keys. For each cell it reads colours, font sizes, typefaces
 * and icon URLs from the object, using built-in defaults when a key is missing or cannot be
 * parsed. A cell with an icon URL for its state shows only the image; otherwise it shows the title
 * styled for that state. Clicks pass the cell view, its JSON object and its position to the
 * registered listener.
 */
package com.alibaba.wireless.category;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    private OnItemClickListener<JSONObject> mOnItemClickListener;

    private JSONArray mData;
    /**
     * Starts at 0, so the first row counts as selected until setSelectedIndex changes it.
     */
    private int selectedIndex;

    private ImageService imageService;
    /**
     * Title colour defaults for normal and selected cells.
     */
    private int defTitleColor = Color.parseColor("#555555");
    private int defSelectedTitleColor = Color.parseColor("#FF2900");

    /**
     * Background defaults; the normal and selected values are the same colour.
     */
    private int defBackgroundColor = Color.parseColor("#F5F5F5");
    private int defSelectedBackgroundColor = Color.parseColor("#F5F5F5");
    /**
     * Font size defaults, applied in sp units when binding.
     */
    private int defTitleFontSize = 13;
    private int defSelectedTitleFontSize = 13;

    public CategoryAdapter(JSONArray mData) {
        this.mData = mData;
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_item, parent, false);
        CategoryHolder holder = new CategoryHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Every style value is resolved on each bind, so an object can override any subset of keys
        // while the rest keep their defaults.
        JSONObject object = mData.getJSONObject(position);
        int titleColor = getColor(object,"titleColor", defTitleColor);
        int selectedTitleColor = getColor(object,"selectedTitleColor", defSelectedTitleColor);
        int titleFontSize = getTextSize(object,"titleFontSize",defTitleFontSize);
        int selectedTitleFontSize = getTextSize(object,"selectedTitleFontSize",defSelectedTitleFontSize);
        int bgColor = getColor(object,"backgroundColor",  defBackgroundColor);
        int selectedBgColor = getColor(object,"selectedBackgroundColor",  defSelectedBackgroundColor);
        String iconImageUrl = object.getString("iconImageUrl");
        String selectedIconImageUrl = object.getString("selectedIconImageUrl");
        Typeface tf = getTextTypeFace(object,"titleFontTheme","normal");
        Typeface selectedTf = getTextTypeFace(object,"selectedTitleFontTheme","normal");

        holder.title.setText(object.getString("title"));
        // The selected and unselected branches mirror each other, each reading its own key set.
        if (selectedIndex == position) {
            if (TextUtils.isEmpty(selectedIconImageUrl)) {
                holder.img.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(selectedBgColor);
                holder.title.setTextColor(selectedTitleColor);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTitleFontSize);
                holder.title.setTypeface(selectedTf);
            } else {
                // In the image case no background, colour, size or typeface is set, so a recycled
                // holder keeps the background and hidden-title styling from its earlier bind.
                holder.img.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
                imageService.bindImage(holder.img, selectedIconImageUrl);
            }
        } else {
            if (TextUtils.isEmpty(iconImageUrl)) {
                holder.img.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(bgColor);
                holder.title.setTextColor(titleColor);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
                holder.title.setTypeface(tf);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
                imageService.bindImage(holder.img, iconImageUrl);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public void setSelectedIndex(int selected) {
        // Out-of-range values, including any value when the list is empty, keep the previous
        // selection. No notify call is made here, so visible rows restyle only when they are next
        // bound.
        if (selected >= 0 && selected < getItemCount()) {
            this.selectedIndex = selected;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<JSONObject> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        AlibabaImageView img;

        public CategoryHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
            img = itemView.findViewById(R.id.category_title_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    Log.d("CategoryAdapter", "onClick: " + position);
                    // A detached holder, or one waiting for a layout pass, reports NO_POSITION,
                    // and the click is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(itemView, mData.getJSONObject(position), position);
                    }
                }
            });
        }
    }

    private int getColor(JSONObject object, String colorKey, @ColorInt int defaultColor) {
        try {
            // Any failure returns the default, such as a missing key giving null or a string that
            // is not a colour. For example, "12" is not a colour and yields the default.
            return Color.parseColor(object.getString(colorKey));
        }  catch (Exception e) {
            return defaultColor;
        }
    }
    /**
     * A non-numeric string makes getInteger throw, which also yields the default; a string such as
     * "15" is converted to 15.
     */
    private int getTextSize(JSONObject object, String fontSizeKey, int defaultFontSize) {
        try {
            // A missing key falls back to the default instead of a zero size
            Integer fontSize = object.getInteger(fontSizeKey);
            return fontSize != null ? fontSize : defaultFontSize;
        }  catch (Exception e) {
            return defaultFontSize;
        }
    }
    private Typeface getTextTypeFace(JSONObject object, String fontKey,String defaultFont){
        // A null object gives the default font, while a non-null object with a missing key gives
        // null. Only the exact string "bold" selects the bold typeface; anything else, including
        // the "normal" default, gives the regular one.
        String font = object != null ? object.getString(fontKey) : defaultFont;
        if ("bold".equals(font)) {
            return Typeface.DEFAULT_BOLD;
        }
        return Typeface.DEFAULT;
    }
}
