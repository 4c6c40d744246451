package com.alibaba.wireless.widget.layout;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

/**
 * A page's title bar as the pages and features drive it: title, menus, background and style.
 */
public interface IAliTitleBarView {
    int getMeasureHeight();
    void setTitle(CharSequence text);
    void setBarTitlePath(String img);
    void setBarTitleImage(Bitmap bitmap);
    void setBarMenu(ArrayList<MenuInfo> menuInfosList);
    void setBarMenuVisibility(MenuInfo model, int visibility);
    void setBarMoreMenu(ArrayList<MenuInfo> menuInfos);
    void setBarMenu(MenuInfo menuInfo);
    void setBarMoreMenu(MenuInfo menuInfo);
    void clearMoreMenu();
    void setBarBackgroundColor(int color);
    void setBarBackgroundAlpha(int alpha);
    void setBarBackgroundImage(int resId);
    void setBarBackgroundImage(Bitmap bitmap);
    void setBarBackgroundImage(String imageUrl);
    void setBarUIElementColorStyle(int style);
    void setCenterCustomView(View view);
    void setAllCustomView(View view);
    void setReturnBtnBackGround(int resId);
    void setMoreBtnBackGround(int resId);
    void addMoreModel(MenuInfo menuInfo);
    void addMoreModelFront(MenuInfo menuInfo);
    void removeMoreModel(int posi);
}
