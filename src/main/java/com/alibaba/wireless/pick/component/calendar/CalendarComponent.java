/*
 * Renders the calendar card from CalendarPOJO data. A "$onActivityClick" click event becomes a
 * tracked navigation to the notice feeds URL. Clicks arrive through the event bus on the main
 * thread, and onActivityClick reads the bound mData, so it acts only after data has been attached.
 */
package com.alibaba.wireless.pick.component.calendar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CalendarComponent extends BaseMVVMComponent<CalendarPOJO> {

    public static final String COMPONENT_NAME = "pickgoods_calendar";

    public CalendarComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_calendar_component;
    }

    @Override
    public Class<CalendarPOJO> getTransferClass() {
        return CalendarPOJO.class;
    }

    /**
     * Receives every ClickEvent posted to this component; any event name other than
     * "$onActivityClick" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("$onActivityClick".equals(event.getEvent())) {
            onActivityClick();
        }
    }

    private void onActivityClick() {

        // Missing data, a missing notice model or an empty URL ends the click silently, with no
        // tracking and no navigation.
        if ( mData == null || mData.noticeModel == null || TextUtils.isEmpty(mData.noticeModel.noticeFeedsUrl) ) {
            return;
        }

        UTLog.pageButtonClick("tiaohuo_activity_subscription");

        Nav.from(mContext).to(Uri.parse(mData.noticeModel.noticeFeedsUrl));

    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
