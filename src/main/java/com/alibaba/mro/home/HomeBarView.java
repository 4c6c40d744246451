package com.alibaba.mro.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.home.bar.BarConfig;
import com.alibaba.mro.home.bar.ButtonRes;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tab bar: one button a tab item of HomeBarManager's configuration. A tap
 * selects that tab's fragment through the activity's HomeFragManager, or opens the item's page
 * when it is an outer link.
 */
public class HomeBarView extends LinearLayout implements HomeBarManager.BtnResDownloadCallback {

    /** the fragment of each target tab: 0 home, 1 message, 2 category (sourcing), 3 cart, 4 my */
    private static final HomeFragManager.HomeFragName[] TAB_FRAGMENTS = {
            HomeFragManager.HomeFragName.home, HomeFragManager.HomeFragName.msg,
            HomeFragManager.HomeFragName.xunyuan, HomeFragManager.HomeFragName.cart,
            HomeFragManager.HomeFragName.my};

    private final HomeBarManager mBarManager;
    private final List<ButtonRes> mItems = new ArrayList<>();
    private final List<View> mButtons = new ArrayList<>();
    private int mCurrentBar = -1;
    private int mHomeIconStatus = 2;

    public HomeBarView(Context context) {
        this(context, null);
    }

    public HomeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mBarManager = new HomeBarManager(this);
        mBarManager.changeHomeBarUIStyle(AliMemberHelper.getService().isLogin());
    }

    @Override
    public void onSuccess(BarConfig config, boolean login) {
        render(config);
    }

    @Override
    public void onFail(BarConfig config) {
        render(config);
    }

    private void render(BarConfig config) {
        removeAllViews();
        mItems.clear();
        mButtons.clear();
        List<ButtonRes> items = config.generateTaskQueue();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            ButtonRes res = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(VERTICAL);
            button.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            int size = DisplayUtil.dipToPixel(24);
            button.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(res.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            button.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the home button showing "back to top" scrolls the home page up (V10HomeFragment's ScrollTopEvent)
                    if (index == 0 && mHomeIconStatus == 1) {
                        EventBus.getDefault().post(new ScrollTopEvent());
                    }
                    handleTabClickEvent(index);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mItems.add(res);
            mButtons.add(button);
        }
        updateButtons();
    }

    private void updateButtons() {
        for (int i = 0; i < mButtons.size(); i++) {
            ButtonRes res = mItems.get(i);
            LinearLayout button = (LinearLayout) mButtons.get(i);
            boolean selected = i == mCurrentBar;
            button.setSelected(selected);
            Drawable drawable = i == 0 && mHomeIconStatus == 1 ? mBarManager.getScrollDrawable() : res.getDrawable();
            ((ImageView) button.getChildAt(0)).setImageDrawable(drawable);
            String color = selected ? res.selectedTitleColor : res.titleColor;
            if (!TextUtils.isEmpty(color)) {
                ((TextView) button.getChildAt(1)).setTextColor(Color.parseColor(color));
            }
        }
    }

    /**
     * Selects the tab at the bar index: an outer link is opened and the selection stays.
     */
    public void handleTabClickEvent(int index) {
        if (mBarManager.isOuterLink(index)) {
            Nav.from(getContext()).to(Uri.parse(mBarManager.getBarUrl(index)));
            return;
        }
        int tab = mBarManager.getBarTabType(index);
        if (getContext() instanceof HomeActivity && tab >= 0 && tab < TAB_FRAGMENTS.length) {
            HomeFragManager fragManager = ((HomeActivity) getContext()).getViewManager();
            if (fragManager != null) {
                fragManager.setCurrentItem(TAB_FRAGMENTS[tab]);
            }
        }
        mCurrentBar = index;
        updateButtons();
    }

    /**
     * Selects the tab whose page is the URL; a URL of no tab is opened as a page.
     */
    public void handleUrlJump(String url) {
        for (int i = 0; i < 5; i++) {
            String barUrl = mBarManager.getBarUrl(i);
            if (!TextUtils.isEmpty(barUrl) && NTool.compareUrlWithOutSchema(url, barUrl)) {
                handleTabClickEvent(i);
                return;
            }
        }
        Nav.from(getContext()).to(Uri.parse(url));
    }

    public int getCurrentBar() {
        return mCurrentBar;
    }

    /**
     * 1 shows the home button as "back to top" (the page is scrolled down), 2 as the home icon.
     */
    public void setHomeIconStatus(int status) {
        mHomeIconStatus = status;
        updateButtons();
    }

    public void onDestroy() {
        mBarManager.destroy();
    }
}
