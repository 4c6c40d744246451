/*
 * Holds the calendar card's bound data: a date header taken from server time, style colors with
 * fallbacks, and notice text computed from activity counts. Getters marked with UIField supply the
 * values the layout binds by key, so each display string is produced when read rather than stored.
 * The day and month getters share one cached timestamp, so both describe the same instant.
 */
package com.alibaba.wireless.pick.component.calendar;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.Calendar;
import java.util.List;

public class CalendarPOJO implements ComponentData {


    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11, so index 0 is January.
     */
    private static final String[] MONTH_ARRAY = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

    @UIField
    public String backgroundImage;

    @POJOField
    public CalendarStyle calendarStyle;

    @POJOField
    public NoticeModel noticeModel;


    /**
     * 缓存的服务器时间，首次读取时获取
     */
    private long serverTime;

    @UIField(bindKey = "day")
    public String getDay() {

        // Whichever of getDay or getMonth runs first fills the cache. Zero means not fetched yet,
        // and if the server clock also reports zero the device clock is used. After that the date
        // stays fixed for this object's lifetime.
        if ( serverTime == 0 ) {
            serverTime = TimeStampManager.getServerTime();
            if ( serverTime == 0 ) {
                serverTime = System.currentTimeMillis();
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);

        // Day of month in the default time zone, as a plain number string such as "7".
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }

    @UIField(bindKey = "month")
    public String getMonth() {

        if ( serverTime == 0 ) {
            serverTime = TimeStampManager.getServerTime();
            if ( serverTime == 0 ) {
                serverTime = System.currentTimeMillis();
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        int monthAt = calendar.get(Calendar.MONTH);

        // Example: MONTH 2 gives "- Mar -"; an index outside the array yields an empty string.
        if ( monthAt >= 0 && monthAt < MONTH_ARRAY.length ) {
            return "- " + MONTH_ARRAY[monthAt] + " -";
        }

        return "";

    }

    public static class CalendarStyle {

        public String dayColor;
        public String monthColor;
        @UIField
        public String activityImage;

        @UIField(bindKey = "dayColor")
        public int getDayColor() {
            // Starts from the fixed default and keeps it when dayColor is empty or
            // Color.parseColor rejects it with IllegalArgumentException.
            int defaultColor = Color.parseColor("#333333");

            if ( !TextUtils.isEmpty(dayColor)) {
                try {
                    defaultColor = Color.parseColor(dayColor);
                } catch (IllegalArgumentException e) {

                }
            }
            return defaultColor;
        }

        @UIField(bindKey = "monthColor")
        public int getMonthColor() {
            // Same fallback rule as getDayColor, with its own default.
            int defaultColor = Color.parseColor("#000000");

            if ( !TextUtils.isEmpty(monthColor)) {
                try {
                    defaultColor = Color.parseColor(monthColor);
                } catch (IllegalArgumentException e) {

                }
            }
            return defaultColor;
        }

        @UIField(bindKey = "isActivityImgVisible")
        public boolean isActivityImgVisible() {
            return !TextUtils.isEmpty(activityImage);
        }

    }

    public static class NoticeModel {
        public String noticeFeedsUrl;
        public String todayUpdateFeedsCount;
        public int processingActivityCount;
        public int willProcessActivityCount;

        @UIField(bindKey = "todayUpdateFeedsCount")
        public String todayUpdateFeedsCount() {
            // A null or empty count is replaced by the fixed placeholder text.
            return TextUtils.isEmpty(todayUpdateFeedsCount) ? "近7天暂无供应商上新" : todayUpdateFeedsCount;
        }

        @UIField(bindKey = "noticeDesc")
        public String noticeDesc() {
            // Ongoing activities take precedence: with 2 ongoing and 5 upcoming, the text reports
            // the 2. The upcoming count shows only when none are ongoing, and with neither the
            // no-subscription text is returned.
            if ( processingActivityCount > 0 ) {
                return  processingActivityCount + "场已设提醒活动正在进行中";
            } else {
                if ( willProcessActivityCount > 0 ) {
                    return  willProcessActivityCount + "场已设提醒活动即将开始";
                }
            }

            return "暂无订阅的提醒";
        }

        @UIField(bindKey = "showSeeNotice")
        public boolean showSeeNotice() {
            // True when any ongoing or upcoming reminder exists, which covers the cases where
            // noticeDesc reports a count.
            return processingActivityCount + willProcessActivityCount > 0;
        }
    }

    /**
     * 社区公告
     */
    public static class AfficheModel {

        public String afficheUrl;

        public String afficheText;

        public String afficheIcon;

        public int priority;
    }


    /**
     * 邀请我的
     */
    public static class InviteModel {

        public String inviteMeText;

        public String inviteMeIcon;

        public String inviteMeColor;

        public int inviteMeSupplierCount;

        public List<String> inviteMeSupplierIcons;

        public String inviteMeSupplierUrl;


        public int priority;

    }


}
