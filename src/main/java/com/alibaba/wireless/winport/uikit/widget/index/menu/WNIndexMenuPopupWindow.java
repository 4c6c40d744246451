/*
 * A popup that lists sub-menu labels vertically, with a dashed WNIndexDepartLineView between
 * entries. It is a quarter of the screen wide and its height is computed from the number of
 * entries. The constructor receives parallel arrays of names and tags plus a listener. Each
 * entry's TextView carries its tag, and a tap goes to the listener before the popup dismisses
 * itself. showSubsMenu places the popup above the anchor view, centered on it horizontally and
 * clamped so it stays within the screen width.
 */
package com.alibaba.wireless.winport.uikit.widget.index.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * WNIndexMenuPopupWindow (子菜单的按钮)
 *
 */
public class WNIndexMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    // 高度补差的一半
    private final int OFFSET = 5;
    // 菜单子项的高度
    private final int HEIGHT_SUB_MENU = 40;
    // 按钮的名称的颜色
    private final int TEXT_COLOR = 0xff333333;
    // 子菜单容器
    private LinearLayout subMenuContainer;
    /**
     * Receives the tapped TextView, whose tag is the matching element of menuTags.
     */
    private View.OnClickListener listener;

    public WNIndexMenuPopupWindow(Context context, String[] subNames, Object[] menuTags, View.OnClickListener clickListener) {
        this.listener = clickListener;
        initPopupWindowAttrs();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_wn_bottom_sub_menu_layout, null);
        subMenuContainer = (LinearLayout) view.findViewById(R.id.widget_wn_bottom_sub_menu_container);
        setContentView(view);
        // Width is a quarter of the screen width in pixels, for example 1080px gives 270px.
        double width = 1.0f / 4 * context.getResources().getDisplayMetrics().widthPixels;
        setWidth((int)width);
        // Height is the entries' dp total plus OFFSET, converted to pixels, plus 1px for each
        // separator. For three entries that is dipToPixel(5 + 120) + 2. menuTags must be at least
        // as long as subNames, or the loop below indexes past its end.
        setHeight(DisplayUtil.dipToPixel(OFFSET + HEIGHT_SUB_MENU * subNames.length) + subNames.length - 1);
        for(int i = 0; i < subNames.length; i++) {
            String name = subNames[i];
            Object menuTag = menuTags[i];
            addMenuWithData(context, name, menuTag);
        }
    }

    /**
     * 根据子菜单的名称添加数据
     * @param name
     * @param tag
     */
    private void addMenuWithData(Context context, String name, Object tag) {
        TextView menuItem = new TextView(context);
        // A dashed separator goes before every entry except the first.
        if(subMenuContainer.getChildCount() != 0) {
            WNIndexDepartLineView wnIndexDepartLineView = new WNIndexDepartLineView(context);
            subMenuContainer.addView(wnIndexDepartLineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
        }
        menuItem.setTag(tag);
        menuItem.setText(name);
        menuItem.setTextColor(TEXT_COLOR);
        menuItem.setGravity(Gravity.CENTER);
        menuItem.setEllipsize(TextUtils.TruncateAt.END);
        int itemHeight = DisplayUtil.dipToPixel(HEIGHT_SUB_MENU);
        // Text size is 12dp, independent of the user's font scale setting.
        menuItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subMenuContainer.addView(menuItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        menuItem.setOnClickListener(this);
    }

    /**
     * 设置PopupWindow的属性
     */
    private void initPopupWindowAttrs(){
        // Focusable, outside-touchable and a non-null (transparent) background together let a tap
        // outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.style_wn_home_bottom_menu);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 弹出子菜单
     *
     * @param view
     */
    public void showSubsMenu(View view, Context context) {
        // The context is cast to Activity to read the display size, so passing any other kind of
        // Context throws ClassCastException.
        Point size = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
        int screen_width = size.x;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // margin is the largest startX that keeps the popup's right edge on screen.
        int margin = (screen_width - getWidth());
        // getX is relative to the anchor's parent. The popup is centered over the anchor and then
        // clamped into the range from 0 to margin. For example, with a 270px popup, a button at
        // x=0 that is 200px wide gives (200-270)/2 = -35, which is clamped to 0.
        int startX = (int) view.getX() + (view.getWidth() - getWidth()) / 2;
        startX = startX >= margin ? margin : startX;
        startX = startX < 0 ? 0 : startX;
        // y is the anchor's top on screen minus the popup height, so the popup's bottom edge sits
        // on the anchor's top edge.
        showAtLocation(view, Gravity.LEFT | Gravity.TOP, startX, location[1] - getHeight());
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissal. Any exception thrown by dismiss is ignored.
        if(listener != null) {
            listener.onClick(v);
        }
        try {
            dismiss();
        } catch (Exception ex){}
    }
}
