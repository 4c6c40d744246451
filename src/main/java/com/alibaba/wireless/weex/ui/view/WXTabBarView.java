/*
 * Wraps a DPLTabComponent that runs in one of three modes chosen by mType: 0 gives plain text
 * tabs, 1 gives time-slot rush tabs and 2 gives capsule tabs with sub-tabs. No child view exists
 * until setType inflates the layout for the mode, so setType must run before the data, selection
 * and colour methods. The listener setters only store fields, and initView hands those fields to
 * the component, so listeners should be set before setType. Every other method dispatches on mType
 * to the matching tab layout. setData turns the JSON list into the form each mode expects.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.biz.CapsuleTab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLRushTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WXTabBarView extends LinearLayout {
    private DPLTabComponent mDPLTabComponent;
    /**
     * TAB_MIN (0) is the plain mode, TAB_MIN + 1 (1) is the rush mode and TAB_MAX (2) is the
     * capsule mode.
     */
    private static int TAB_MIN = 0;
    private static int TAB_MAX = 2;
    private int mType = TAB_MIN;
    private LayoutInflater mInflater;
    private View.OnClickListener onClickCallback;
    /**
     * Pipe-separated labels in the order ended|ongoing|not started; they are used only when the
     * split gives more than two parts.
     */
    private String mStatusTexts;
    private OnPopItemSelectListener onPopItemSelectListener;
    private CapsuleTab.OnCapsuleTabClickListener capsuleTabClickListener;
    private DPLRushTabLayout.OnRushPageChangeListener onRushPageChangeListener;
    private Context context;

    public WXTabBarView(Context context) {
        super(context);
        this.context = context;
    }

    public WXTabBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public void setTabClickListener(OnClickListener onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public void setCapsuleTabClickListener(CapsuleTab.OnCapsuleTabClickListener callback) {
        this.capsuleTabClickListener = callback;
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener onPopItemSelectListener) {
        this.onPopItemSelectListener = onPopItemSelectListener;
    }

    public void setOnRushPageChangeListener(DPLRushTabLayout.OnRushPageChangeListener onRushPageChangeListener) {
        this.onRushPageChangeListener = onRushPageChangeListener;
    }

    /**
     * Any mode other than the three known ones returns -1.
     */
    public int getCurrentPosition() {
        if (mType == TAB_MIN || mType == TAB_MAX) {
            return mDPLTabComponent.getDPLTabLayout().getSelectedTabPosition();
        }
        if (mType == TAB_MIN + 1) {
            return mDPLTabComponent.getDPLRushTabLayout().getCurrentItemPosition();
        }

        return -1;
    }

    /**
     * Picks the layout for the current mode, and any unknown type falls back to the base layout.
     * inflate attaches it to this view and returns this view, so findViewById searches the new
     * children.
     */
    protected void initView() {
        mInflater = LayoutInflater.from(context);
        int layoutRes = R.layout.wx_tab_bar_view_base;
        if (mType == TAB_MIN + 1) {
            layoutRes = R.layout.wx_tab_bar_view_rush;
        } else if (mType == TAB_MAX) {
            layoutRes = R.layout.wx_tab_bar_view_capsule;
        }
        mDPLTabComponent = ((LinearLayout) mInflater.inflate(layoutRes, this))
                .findViewById(R.id.tab_bar_component);
        mDPLTabComponent.setTabType(mType);
        // Listeners are read from the fields at this point, so a listener set later reaches the
        // component only on the next setType.
        if (mType == TAB_MIN + 1) {
            mDPLTabComponent.setOnRushPageChangeListener(onRushPageChangeListener);
        } else if (mType == TAB_MIN || mType == TAB_MAX) {
            mDPLTabComponent.resetOnTabClickListener(onClickCallback);
            mDPLTabComponent.setOnPopItemSelectListener(onPopItemSelectListener);
            mDPLTabComponent.setOnCapsuletabClickListener(capsuleTabClickListener);
        }
    }


    /**
     * Does nothing for an unknown mode.
     */
    public void setSelectIndex(int currentItem) {
        if (mType == TAB_MIN || mType == TAB_MAX) {
            mDPLTabComponent.getDPLTabLayout().selectTab(currentItem);
        } else if (mType == TAB_MIN + 1) {
            mDPLTabComponent.getDPLRushTabLayout().setCurrentItem(currentItem);
        }
    }

    /**
     * Sub-tabs exist only in capsule mode.
     */
    public void setSelectSubIndex(int currentSubTab) {
        if (mType == TAB_MAX) {
            mDPLTabComponent.getDPLTabLayout().selectCapsuleTab(currentSubTab);
        }
    }

    /**
     * A null list is ignored. In rush mode currentItem is not used, because the selection is
     * computed from the server time. currentSub is used only in capsule mode.
     */
    public void setData(List<JSONObject> list, int currentItem, int currentSub) {
        if (list == null) {
            return;
        }
        if (mType == TAB_MIN) {
            List<String> tmpList = new ArrayList<>();
            for (JSONObject data : list) {
                // Entries without tabName are skipped, so the tab list can be shorter than the
                // input.
                if (data.containsKey("tabName")) {
                    tmpList.add(data.getString("tabName"));
                }
            }
            mDPLTabComponent.getDPLTabLayout().setTabsFromList(tmpList, currentItem);
        } else if (mType == TAB_MIN + 1) {
            List<JSONObject> tmpList = new ArrayList<JSONObject>();
            // 选中正在进行中的场次
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                JSONObject data = list.get(i);
                JSONObject dData = new JSONObject();
                if (data.containsKey("startTime")) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String startTime = data.getString("startTime");
                    // The value is parsed as epoch milliseconds. A non-numeric string throws
                    // NumberFormatException, and 0 or empty leaves firstTitle blank.
                    long startTimeStamp = (startTime != null && !TextUtils.isEmpty(startTime)) ? Long.parseLong(startTime) : 0;
                    dData.put("firstTitle", (startTimeStamp == 0) ? "" : (formatter.format(new Date(startTimeStamp))));
                }
                if (data.containsKey("endTime")) {
                    // Both times must be numeric strings; a missing or empty "startTime" is
                    // treated as 0.
                    long endTimeStamp = Long.parseLong(data.getString("endTime"));
                    String startTimeText = data.getString("startTime");
                    long startTimeStamp = TextUtils.isEmpty(startTimeText) ? 0 : Long.parseLong(startTimeText);
                    String secondTitle = "已结束";
                    // An empty array makes every branch below fall back to the built-in Chinese
                    // labels.
                    String[] statusTexts = new String[0];
                    if (!TextUtils.isEmpty(mStatusTexts)) {
                        statusTexts = mStatusTexts.split("\\|");
                    }
                    long serverTime = TimeStampManager.getServerTime();
                    // Both bounds are inclusive for ongoing. With start 1000 and end 2000, a
                    // server time of 1500 or 2000 is ongoing, 2500 is ended and 500 is not
                    // started.
                    if (serverTime > endTimeStamp) {
                        // Needs at least three parts, so "a|b" still uses the defaults.
                        secondTitle = statusTexts.length > 2 ? statusTexts[0] : "已结束";
                    } else if (serverTime < startTimeStamp) {
                        secondTitle = statusTexts.length > 2 ? statusTexts[2] : "未开抢";
                    } else {
                        secondTitle = statusTexts.length > 2 ? statusTexts[1] : "进行中";
                        index = i;
                    }
                    dData.put("secondTitle", secondTitle);
                }
                // An entry is added even when neither key is present, so the rush tabs line up
                // one-to-one with the input list.
                tmpList.add(dData);
            }
            mDPLTabComponent.getDPLRushTabLayout().setRushData(tmpList, index);
        } else if (mType == TAB_MAX) {
            mDPLTabComponent.getDPLTabLayout().setTabsFromCapsuleList(list, currentItem, currentSub);
        }
    }

    /**
     * @param color 底色颜色
     */
    public void setTabBackgroundColor(int color) {
        // Guards against calls made before setType has created the component.
        if (mDPLTabComponent == null) {
            return;
        }
        mDPLTabComponent.setTabBackgroundColor(color);
    }

    /**
     * @param color 高亮颜色
     */
    public void setRushHighLightColor(int color) {
        if (mDPLTabComponent == null) {
            return;
        }
        mDPLTabComponent.setRushHighLightColor(color);
    }

    /**
     * @param normalColor   正常状态颜色
     * @param selectedColor 选中状态颜色
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        if (mType == TAB_MIN) {
            mDPLTabComponent.getDPLTabLayout().setTabTextColors(normalColor, selectedColor);
        } else if (mType == TAB_MIN + 1) {
            // Rush tabs use their own text-colour setter.
            mDPLTabComponent.getDPLRushTabLayout().setTabTextColor(normalColor, selectedColor);
        } else if (mType == TAB_MAX) {
            mDPLTabComponent.getDPLTabLayout().setTabTextColors(normalColor, selectedColor);
        }
    }

    /**
     * @param color 指示器颜色
     */
    public void setSelectedTabIndicatorColor(int color) {
        if (mType == TAB_MIN) {
            mDPLTabComponent.getDPLTabLayout().setSelectedTabIndicatorColor(color);
        } else if (mType == TAB_MIN + 1) {
            // Rush tabs have no separate indicator, so the highlight colour takes its place.
            mDPLTabComponent.setRushHighLightColor(color);
        } else if (mType == TAB_MAX) {
            mDPLTabComponent.getDPLTabLayout().setSelectedTabIndicatorColor(color);
        }
    }

    /**
     * Rebuilds the view, and the new component starts without the old data or selection, so
     * setData must be called again.
     */
    public void setType(int type) {
        this.mType = type;
        removeAllViewsInLayout();
        initView();
    }

    /**
     * Takes effect on the next setData call in rush mode.
     */
    public void setStatusTexts(String statusTexts) {
        this.mStatusTexts = statusTexts;
    }
}
