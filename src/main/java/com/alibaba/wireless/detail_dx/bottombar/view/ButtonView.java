/*
 * A rounded-corner bottom-bar button that renders one ButtonItemModel. It combines a background
 * color, an optional background image, an optional icon, a title, and an optional subtitle with an
 * optional prefix. bindData applies the fields in a fixed order, and each text setter hides its
 * view when the text is empty. Invalid colors are swallowed per setter, so one bad value never
 * aborts the whole bind. setTextColor can later override every text color with one int.
 */
package com.alibaba.wireless.detail_dx.bottombar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class ButtonView extends RoundFrameLayout {
    private AlibabaImageView backgroundImage;
    private AlibabaImageView actionIcon;

    private TextView title;
    private TextView subTitle;
    private TextView subTitlePrefix;

    private ImageService imageService;

    /**
     * The only constructor that does any work; the other two delegate here, so imageService is set
     * before init inflates the children.
     */
    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageService = ServiceManager.get(ImageService.class);
        init(context);
    }


    public ButtonView(@NonNull Context context) {
        this(context, null);
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){

        // With attachToRoot true, inflate returns this view itself, and the children are looked up
        // inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.bottom_bar_button_item_view, this, true);
        backgroundImage = root.findViewById(R.id.background_img);
        actionIcon = root.findViewById(R.id.action_icon);
        title = root.findViewById(R.id.action_title);
        subTitle = root.findViewById(R.id.action_sub_title);
        subTitlePrefix = root.findViewById(R.id.action_sub_title_prefix);
    }

    /**
     * data must be non-null. An empty backColor leaves any earlier background color in place, so a
     * reused view keeps its old color.
     */
    public void bindData(ButtonItemModel data){
        if(!TextUtils.isEmpty(data.backColor)){
            try{
                // Color.parseColor throws on an unknown format (for example, "#FF5000" parses but
                // "orange1" does not); the exception is caught and the background stays unchanged.
                setBackgroundColor(Color.parseColor(data.backColor));
            } catch (Exception e){

            }
        }
        setBackgroundImage(data.backImg);
        setActionIcon(data.iconImg);
        setTitle(data.name, data.textColor, data.nameFontSize);
        // The same textColor is used for the title, subtitle and prefix.
        setSubTitle(data.subName, data.textColor, data.subNameFontSize);
        setSubTitlePrefix(data.subNamePrefix, data.textColor, data.prefixFontSize);
    }

    private void setBackgroundImage(String backgroundUrl) {
        if(TextUtils.isEmpty(backgroundUrl)){
            backgroundImage.setVisibility(GONE);
        } else {
            backgroundImage.setVisibility(VISIBLE);
            imageService.bindImage(backgroundImage, backgroundUrl);
        }
    }

    /**
     * Public, so callers can swap the icon alone; an empty URL hides the icon instead of binding
     * an image.
     */
    public void setActionIcon(String iconUrl) {
        if(TextUtils.isEmpty(iconUrl)) {
            actionIcon.setVisibility(GONE);
        } else {
            actionIcon.setVisibility(VISIBLE);
            imageService.bindImage(actionIcon, iconUrl);
        }
    }

    /**
     * Text and size are set before the color is parsed, so a null or unparsable color only skips
     * the color. setTextSize uses sp, so a nameFontSize of 14 gives 14sp, and 0 gives invisible
     * text.
     */
    private void setTitle(String data, String color, int fontSize){
        try {
            title.setText(data);
            title.setTextSize(fontSize);
            title.setTextColor(Color.parseColor(color));
        } catch (Exception e){

        }
    }

    /**
     * Visibility and text are applied before the color parse, so a bad color still shows the
     * subtitle, keeping its previous color.
     */
    private void setSubTitle(String data, String color, int fontSize){
        try {
            if (TextUtils.isEmpty(data)) {
                subTitle.setVisibility(GONE);
            } else {
                subTitle.setVisibility(VISIBLE);
                subTitle.setText(data);
                subTitle.setTextSize(fontSize);
                subTitle.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e){

        }
    }

    /**
     * Same steps as setSubTitle, with the branches swapped.
     */
    private void setSubTitlePrefix(String data, String color, int fontSize){
        try {
            if (!TextUtils.isEmpty(data)) {
                subTitlePrefix.setVisibility(VISIBLE);
                subTitlePrefix.setText(data);
                subTitlePrefix.setTextSize(fontSize);
                subTitlePrefix.setTextColor(Color.parseColor(color));
            } else {
                subTitlePrefix.setVisibility(GONE);
            }
        } catch (Exception e){

        }
    }

    /**
     * Overrides whatever colors bindData set on all three texts; a later bindData with a valid
     * textColor replaces this again.
     */
    public void setTextColor(int textColor){
        title.setTextColor(textColor);
        subTitle.setTextColor(textColor);
        subTitlePrefix.setTextColor(textColor);
    }


}
