/*
 * Builds a horizontal bar of equal-width menu buttons from a WNMenu and carries out the action
 * behind whichever button is tapped. setBottomMenuData must run before any tap: it stores the
 * top-level item list in subMenus and tags each button with its index in that list. onClick reads
 * that tag back, then either runs the item's action directly or, if the item has children, opens a
 * WNIndexMenuPopupWindow whose entries are tagged with child indexes. doAction sends "tel:" URIs
 * to the dialer and forwards every other URI through ForwardHelper after attaching an spm value.
 */
package com.alibaba.wireless.winport.uikit.widget.index.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuAction;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuItem;

import java.util.List;

/**
 * WNIndexBottomMenu (首页底部菜单控制类)
 */
public class WNIndexBottomMenu extends LinearLayout implements View.OnClickListener{

    // 电话的统一前缀
    private final String PHONE_PREFIX = "tel:";
    // 分割线的颜色
    private final int DEPART_LINE_COLOR = 0xffc5c5c5;
    // 按钮的数据
    private List<WNMenuItem> subMenus;

    public WNIndexBottomMenu(Context context) {
        this(context, null);
        init();
    }

    public WNIndexBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WNIndexBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View view) {
        // The tag is the item's index in subMenus, set in setBottomMenuData. Only buttons get this
        // listener, so separator views never reach here.
        int menuTag = (int) view.getTag();
        WNMenuItem wnMenuItem = subMenus.get(menuTag);
        List<WNMenuItem> submenu = wnMenuItem.getSubs();
        if(submenu == null || submenu.isEmpty()) {
            doAction(wnMenuItem.getAction());
        } else {
            showSubMenus(view, menuTag, wnMenuItem);
        }
    }

    /**
     * 弹出子菜单
     * @param view
     * @param menuTag
     * @param item
     */
    private void showSubMenus(View view, final int menuTag, WNMenuItem item) {
        List<WNMenuItem> subs = item.getSubs();
        int subSize = subs.size();
        // Each popup entry gets its child index as its tag, so the popup's click can map a tapped
        // entry back to getSubs().get(tag).
        Object[] menuTags = new Object[subSize];
        String[] names = new String[subSize];
        for(int i = 0; i < subSize; i++){
            WNMenuItem subItem = item.getSubs().get(i);
            String subName = subItem.getName();
            names[i] = subName;
            menuTags[i] = i;
        }
        WNIndexMenuPopupWindow wnIndexRecommendDialog = new WNIndexMenuPopupWindow(getContext(), names, menuTags, new OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag();
                // The child is looked up again through the subMenus field, using the captured
                // top-level index, rather than through the item that was passed in.
                WNMenuItem wnMenuItem = subMenus.get(menuTag).getSubs().get(tag);
                doAction(wnMenuItem.getAction());
            }
        });
        wnIndexRecommendDialog.showSubsMenu(view, getContext());
    }

    private void init(){
        // The 1-pixel top padding leaves a strip where the container's own background shows
        // through. Once data is set, that background is the separator color.
        setPadding(0,1,0,0);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置按钮数据
     * @param bottomMenu
     */
    public void setBottomMenuData(WNMenu bottomMenu) {
        // A null menu returns early and leaves the existing buttons and data as they were.
        if(bottomMenu == null) {
            return;
        }
        removeAllViews();
        subMenus = bottomMenu.getSubs();
        // The background stays transparent until data arrives, then takes the separator color.
        setBackgroundColor(DEPART_LINE_COLOR);
        for(int i = 0; i < subMenus.size(); i++) {
            WNMenuItem item = subMenus.get(i);
            String menuName = item.getName();
            List<WNMenuItem> submenu = item.getSubs();
            boolean haveSub = submenu != null && !submenu.isEmpty();
            View button = addMenuButton(menuName, haveSub, this);
            // The tag is the data index, not the child index, so the separators in between do not
            // shift it. For example, three items give the children button0, line, button1, line,
            // button2, tagged 0, 1 and 2.
            button.setTag(i);
        }
    }

    /**
     * 添加一个菜单按钮
     * @param name
     * @param haveSub
     */
    private View addMenuButton(String name, boolean haveSub, OnClickListener clickListener) {
        // A separator is added only before the second and later buttons, so n buttons get n-1
        // lines, each 1px wide.
        if(getChildCount() != 0) {
            View view = new View(getContext());
            view.setBackgroundColor(DEPART_LINE_COLOR);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(view, layoutParams);
        }
        View button = createBottomButton(name, haveSub);
        // Zero width with weight 1 makes the buttons split the width left after the 1px separators
        // equally.
        LayoutParams buttonParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(button, buttonParams);
        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * 创建底部按钮
     * @param name
     * @param hasSub
     * @return
     */
    private View createBottomButton(String name, boolean hasSub) {
        // The view is inflated with no parent, so the layout root's own params are dropped and the
        // params from addMenuButton apply.
        View button = LayoutInflater.from(getContext()).inflate(R.layout.widget_wn_index_bottom_menu_layout, null);
        TextView menuName = (TextView) button.findViewById(R.id.widget_wn_bottom_button_tv);
        ImageView menuTag = (ImageView) button.findViewById(R.id.widget_wn_bottom_button_iv);
        // The indicator image shows only for items that have children.
        if(hasSub) {
            menuTag.setVisibility(View.VISIBLE);
        } else {
            menuTag.setVisibility(View.GONE);
        }
        menuName.setText(name);
        return button;
    }

    /**
     * 处理Menu的事件
     *
     * @param menuAction
     */
    private void doAction(WNMenuAction menuAction) {
        // A null action or an empty URI does nothing.
        if(menuAction == null) {
            return;
        }
        String uri = menuAction.getUri();
        if(TextUtils.isEmpty(uri)) {
            return;
        }
        if(uri.startsWith(PHONE_PREFIX)) {
            callPhone(Uri.parse(uri));
        } else {
            uri = WNPageSpm.getUrlWithSpmValue(uri, "a262gh.10415722.0.0");
            ForwardHelper.forwardWithUrl(null, uri);
        }
    }

    /**
     * 打电话
     *
     * @param tel
     */
    private void callPhone(Uri tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(tel);
            // NEW_TASK is required when startActivity is called from a Context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

}
