/*
 * Tab strip with no selection indicator and with red dots enabled, whose tabs tagged "follow" show
 * a count pushed by MsgSyncManager. Every constructor runs init. setupWithViewPager schedules
 * registration of a view model for "workbench-feeds" 500 ms later, and onDestory unregisters it,
 * so updates continue until the owner calls onDestory.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.container.msgsync.ViewModel;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.Handler_;

public class SubTabLayout extends DPLTabLayout {

    private ViewModel redDotVM;

    public SubTabLayout(Context context) {
        super(context);
        init();
    }

    public SubTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SubTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();
    }

    private void init() {
        // A zero indicator height hides the selected-tab underline.
        setSelectedTabIndicatorHeight(0);
        mTabRedDot = true;
        handleRedDot();
        setRedDotOffX(-10);
        setRedDotOffY(12);
    }

    @Override
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Registration runs 500 ms after super.setupWithViewPager returns, on the shared handler;
        // messages sent before then do not reach this layout.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                registerFollowRedDot();
            }
        }, 500L);
    }

    private void registerFollowRedDot() {
        redDotVM = new ViewModel("workbench-feeds") {
            public void update(MessageData messageData) {
                try {
                    // Every tab whose tag is "follow" gets the message's totalCount; if getTabAt
                    // returns null, the exception is printed and the loop ends.
                    for (int i = 0; i < getTabCount(); i++) {
                        if ("follow".equals(getTabAt(i).getTag())) {
                            setNum(i, messageData.totalCount, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void clear() {
                try {
                    // clear writes 0 to the same tabs that update writes to.
                    for (int i = 0; i < getTabCount(); i++) {
                        if ("follow".equals(getTabAt(i).getTag())) {
                            setNum(i, 0, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        MsgSyncManager.getInstance().registerViewModel(redDotVM);
    }

    public void onDestory() {
        // redDotVM is still null if setupWithViewPager was never called or its delayed
        // registration has not run yet; then nothing is unregistered.
        if (redDotVM != null) {
            MsgSyncManager.getInstance().unregisterViewModel(redDotVM);
        }
    }
}
