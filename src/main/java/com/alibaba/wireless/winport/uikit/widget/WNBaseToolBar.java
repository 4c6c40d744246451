/*
 * Provides a base toolbar whose subclasses supply a layout, view lookups, click wiring and a menu
 * resource. Each constructor runs the same setup: it inflates the subclass layout into the
 * toolbar, lets the subclass find its views and register listeners, then attaches default handlers
 * to mBack and mMore. Tapping mBack finishes the hosting Activity, and tapping mMore opens a popup
 * built from getMenuResId(), whose selections go to dealWithMenuClick.
 */
package com.alibaba.wireless.winport.uikit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.Toolbar;

public abstract class WNBaseToolBar extends Toolbar implements View.OnClickListener{
    protected String mUrl;
    protected String mMemberId;
    protected ImageButton mBack;
    protected ImageButton mMore;
    private MenuPopupHelper mMenuPopupHelper;
    public WNBaseToolBar(Context context) {
        super(context);
        initWithContext(context);
    }

    public WNBaseToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public WNBaseToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }


    @Override
    protected void onDetachedFromWindow() {
        if (mBack != null) {
            mBack.setOnClickListener(null);
        }
        if (mMore != null) {
            mMore.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    public void onClick(View v) {

    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    public void finishCurrentPage() {
        // Only finishes when the context is itself an Activity; with any other context the call
        // does nothing.
        if (getContext() != null && getContext() instanceof Activity)
            ((Activity) getContext()).finish();
    }

    /**
     * layout
     * @return res id for custom layout
     */
    public abstract int getCurrentLayoutId();

    public abstract void registerClickListener();

    public abstract void findAllViewByIds();

    public abstract void dealWithMenuClick(MenuItem item) throws Exception;

    public abstract int getMenuResId();

    /**
     * Runs from every constructor, so the subclass methods it calls execute before the subclass's
     * own field initializers and constructor body. Inflation must come first because
     * findAllViewByIds looks up views in the inflated layout.
     */
    private void initWithContext(Context context) {
        collapseActionView();
        setContentInsetsRelative(0, 0);
        LayoutInflater.from(context).inflate(getCurrentLayoutId(), this, true);
        findAllViewByIds();
        registerClickListener();
        // Runs last, so for mBack and mMore these default listeners replace any the subclass set
        // in registerClickListener.
        registerDefaultClickListener();
    }

    private void registerDefaultClickListener() {
        if (mBack != null) {
            mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCurrentPage();
                }
            });
        }
        if (mMore != null) {
            mMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMorePopupMenu(mMore);
                }
            });
        }
    }

    private void showMorePopupMenu(View anchor) {
        // The popup and its menu are built on the first tap and then reused, so getMenuResId() is
        // read once and the popup stays anchored to the view passed on that first call.
        if (mMenuPopupHelper == null) {
            final MenuBuilder menuBuilder = new MenuBuilder(getContext());
            new MenuInflater(getContext()).inflate(getMenuResId(), menuBuilder);
            mMenuPopupHelper = new MenuPopupHelper(getContext(), menuBuilder, anchor);
            mMenuPopupHelper.setForceShowIcon(true);
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    // Exceptions from the subclass handler are printed and swallowed, and
                    // returning true reports the item as handled either way.
                    try {
                        dealWithMenuClick(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
        }
        // Skipping show() while the popup is open keeps repeated taps from reshowing it.
        if (!mMenuPopupHelper.isShowing())
            mMenuPopupHelper.show();
    }
}
