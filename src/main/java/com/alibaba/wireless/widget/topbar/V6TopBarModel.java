/*
 * Holds the display state for a top navigation bar: title and subtitle text, image references, a
 * theme, follow, badge and pop-tip flags, a gradient progress value, and two raw lists of button
 * entries. Each button entry is a map keyed by "btnName", "iconUrl" and "clickListener", and those
 * keys are what the top bar view reads. init() replaces both lists with default entries whose
 * listeners do nothing, and the list setters can swap in other lists. getMoreBtnPosition turns an
 * index in the more-menu list into one index that runs on past the bar buttons.
 */
package com.alibaba.wireless.widget.topbar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V6TopBarModel {
    private String topBarBackground; // 顶部导航背景
    private String title; // 标题
    private String subTitle; // 副标题
    private String subTitleBackground; // 副标题背景图
    private String titleImageUrl; // 标题logo
    private String titleBackgroud; // 标题背景图
    /**
     * Entries shown as rows of the pop-up menu; each needs "btnName" and "iconUrl" strings and may
     * hold a "clickListener".
     */
    private List moreBtnList;
    /**
     * Entries shown as icons in the bar itself; the view reads only "iconUrl" and "clickListener"
     * from them.
     */
    private List barBtnList; // 按钮
    private boolean isFollow; // 是否关注, 初始值是否
    private boolean isShowFollow; // 是否显示关注， 初始值：否
    private boolean isShowBadge; // 是否显示徽章， 初始值：否
    private boolean isShowPopTips; // 是否显示气泡提示， 初始值：否
    //徽章
    private String badgeImage;
    //气泡提示文本
    private String popTipsText;
    private String popTipsIcon;
    private String topBarBackgroundPic;
    private String topBarTheme;

    /**
     * Only stored and returned here; no range is enforced, so callers decide what scale they use.
     */
    private float gradientProgress; // 渐变进度

    /**
     * Builds fresh lists on each call, so any lists set earlier through the setters are dropped.
     */
    public void init() {
        moreBtnList = new ArrayList();
        Map addFavoriteModel = new HashMap();
        addFavoriteModel.put("btnName", "更多");
        addFavoriteModel.put("iconUrl", "");
        // An empty listener is still non-null, so the view runs this no-op instead of falling back
        // to its own view-wide click listener.
        addFavoriteModel.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // fastjson's JSONObject is itself a Map, so it can sit in the same raw list as a HashMap
        // entry.
        JSONObject addCartModel = new JSONObject();
        addCartModel.put("btnName", "搜索");
        addCartModel.put("iconUrl", "");
        addCartModel.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        moreBtnList.add(addFavoriteModel);
        moreBtnList.add(addCartModel);

        barBtnList = new ArrayList();
        Map followModel = new HashMap();
        // Here "iconUrl" holds an int drawable resource id rather than a URL string.
        followModel.put("iconUrl", R.drawable.icon_more);
        followModel.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        JSONObject backBtnModel = new JSONObject();
        backBtnModel.put("iconUrl", R.drawable.icon_return);
        backBtnModel.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        barBtnList.add(addFavoriteModel);
        barBtnList.add(addCartModel);
    }

    public boolean isShowFollow() {
        return isShowFollow;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public float getGradientProgress() {
        return gradientProgress;
    }

    public void setGradientProgress(float progress) {
        this.gradientProgress = progress;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleBackground() {
        return subTitleBackground;
    }

    public void setSubTitleBackground(String subTitleBackground) {
        this.subTitleBackground = subTitleBackground;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBackgroud() {
        return titleBackgroud;
    }

    public void setTitleBackgroud(String titleBackgroud) {
        this.titleBackgroud = titleBackgroud;
    }

    public String getTopBarBackground() {
        return topBarBackground;
    }

    public void setTopBarBackground(String topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    /**
     * Stores the caller's list reference as given; null is allowed, and both the view and
     * getMoreBtnPosition handle it.
     */
    public void setBarBtnList(List list) {
        this.barBtnList = list;
    }

    public void setMoreBtnList(List list) {
        this.moreBtnList = list;
    }

    public List getMoreBtnList() {
        return moreBtnList;
    }

    public List getBarBtnList() {
        return barBtnList;
    }

    /**
     * Offsets a menu index past all bar buttons so one counter covers both lists: with 2 bar
     * buttons, menu index 1 gives 3; with a null bar list the index is returned unchanged.
     */
    public int getMoreBtnPosition(int position) {
        if (null == barBtnList)
            return position;
        else
            return barBtnList.size() + position;
    }

    public String getTopBarBackgroundPic() {
        return topBarBackgroundPic;
    }

    public void setTopBarBackgroundPic(String topBarBackgroundPic) {
        this.topBarBackgroundPic = topBarBackgroundPic;
    }

    public String getTopBarTheme() {
        return topBarTheme;
    }

    public void setTopBarTheme(String topBarTheme) {
        this.topBarTheme = topBarTheme;
    }

    public boolean isShowBadge() {
        return isShowBadge;
    }

    public void setShowBadge(boolean isShowBadge) {
        this.isShowBadge = isShowBadge;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(String badgeImage) {
        this.badgeImage = badgeImage;
    }

    public boolean isShowPopTips() {
        return isShowPopTips;
    }

    public void setShowPopTips(boolean isShowPopTips) {
        this.isShowPopTips = isShowPopTips;
    }

    public String getPopTipsText() {
        return popTipsText;
    }

    public void setPopTipsText(String popTipsText) {
        this.popTipsText = popTipsText;
    }

    public String getPopTipsIcon() {
        return popTipsIcon;
    }

    public void setPopTipsIcon(String popTipsIcon) {
        this.popTipsIcon = popTipsIcon;
    }
}
