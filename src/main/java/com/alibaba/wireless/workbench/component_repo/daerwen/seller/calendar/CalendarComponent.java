/*
 * Shows a seller calendar: a pager of weeks, each page a JSONArray of date objects, above a
 * one-row grid of activity items for the selected date. onDataBinding takes today and the initial
 * selection from "currentTime", loads the "calendar" weeks into the pager at the middle page and
 * caches the bound "list" for today. Tapping a date cell, or swiping to a week (which picks that
 * week's first date), goes through setCurrentItem. setCurrentItem redraws the old and new cells
 * with setItemView and asks updateActData for that date's list. updateActData shows the cached
 * list, refetches when it is missing or older than MAX_TIME, merges new dot flags into the bound
 * calendar and redraws the grid only if the date is still selected.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ComponentDataFetcher;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.TagSpan;
import com.alibaba.wireless.workbench.widget_dpl.DPLViewPager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * DPLViewPager calls back into pagerItemLayoutId and bindPagerItemView to build each week page
 * from the array passed to updatePagerData.
 */
public class CalendarComponent extends AGridDaerwenComponent implements DPLViewPager.OnItemViewCallback {

    // cached activity data for a date is refetched after this many milliseconds
    private static final long MAX_TIME = 60000;

    private DPLViewPager mPager;
    /**
     * Starts as "" rather than null so the isEmpty checks in setItemView and onDataBinding behave
     * before any data is bound.
     */
    private String mToday = "";
    /**
     * Date string of the highlighted cell; it is compared against the plain tag that setItemView
     * writes on every date cell, so it must use the same format as the "date" field.
     */
    private String mSelectedDate;

    /**
     * Activity list per date string; today's entry is seeded from the bound "list", and other
     * dates are filled by the fetch in updateActData.
     */
    private Map<String/*date*/, JSONArray> mActDataMap = new HashMap<>();
    /**
     * Fetch time in milliseconds, stored as a decimal string and parsed back in updateActData.
     * Today's seeded entry gets no time here, so it never counts as stale and is never refetched
     * until the next binding replaces it.
     */
    private Map<String, String> mActTimeMap = new HashMap<>();

    public CalendarComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_calendar, null);
    }

    @Override
    public int gridItemLayoutId(int index) {
        return R.layout.workbench_daerwen_calendar_item;
    }

    @Override
    protected void initView() {
        super.initView();

        mPager = (DPLViewPager) getView().findViewById(R.id.pager);
        mPager.setItemViewCallback(this);
        // Keeps up to two week pages on each side of the current one attached, so findViewWithTag
        // can still reach date cells on neighbouring pages when restyling or merging dots.
        mPager.setOffscreenPageLimit(2);
    }

    /**
     * Called only after the initial setCurrentItem in onDataBinding, so the programmatic jump to
     * the middle week raises no selection and no "week" event.
     */
    private void setPagerListeners() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the first date of the newly shown week. position indexes the same
                // "calendar" array that was handed to the pager, so week page N is arr[N].
                if (getDataBinding() != null) {
                    JSONArray arr = getDataBinding().getArr("calendar");
                    if (arr.size() > position
                            && arr.get(position) != null
                            && arr.get(position) instanceof JSONArray) {
                        JSONArray arrWeek = (JSONArray) arr.get(position);
                        if (arrWeek.size() > 0) {
                            String date = arrWeek.getJSONObject(0).getString("date");
                            if (!TextUtils.isEmpty(date)) {
                                // Finds nothing if that page's cells have not been through
                                // setItemView yet, because the date-string tag is only written
                                // there; the week then shows no selection change.
                                View itemView = mPager.findViewWithTag(date);
                                if (itemView != null) {
                                    setCurrentItem(itemView);
                                }
                            }
                        }
                    }
                }

                // Sent on every page change, even when no date could be selected.
                onSPMEvent("week");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        super.onDataBinding(data, dataBinding);

        // Both fields come from the same key, so today starts out as the selected date.
        mSelectedDate = dataBinding.getString("currentTime");
        mToday = dataBinding.getString("currentTime");

        getGridLayout().setRowNum(1);

        JSONArray calendar = dataBinding.getArr("calendar");
        if (calendar.size() > 0) {
            getView().findViewById(R.id.lay_container_calendar).setVisibility(View.VISIBLE);
            mPager.updatePagerData(calendar);
            // Opens on the middle week: 5 weeks give 5 / 2 = 2, the third page; 4 weeks also give
            // page 2.
            int currentItem = calendar.size() / 2;
            // Drops the listener from any earlier binding so rebinding does not stack listeners,
            // and so this setCurrentItem runs with no listener attached.
            mPager.clearOnPageChangeListeners();
            mPager.setCurrentItem(currentItem);
            setPagerListeners();
        } else {
            getView().findViewById(R.id.lay_container_calendar).setVisibility(View.GONE);
        }

        // With today's list cached and no fetch time, updateActData shows it at once and does not
        // fetch.
        if (!TextUtils.isEmpty(mToday)) {
            JSONArray todayData = dataBinding.getArr("list");
            mActDataMap.put(mToday, todayData);
            updateActData(mToday);
        }
    }

    @Override
    public void bindGridItemView(JSONArray array, int index, DataBinding dataBinding, View rootView) {
        TextView tvTag = (TextView) rootView.findViewById(R.id.ali1688_1220_textview_tag);
        dataBinding.getString("mainTitle");
        JSONArray labels = dataBinding.getArr("tags");

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        try {
            stringBuilder.append(" ");
            // Each chip is " text  " appended at currentIconIndex. For text "新" the label is 4
            // chars and the span covers the first 3, leaving the trailing space outside the chip
            // as a gap before the next one.
            int currentIconIndex = stringBuilder.length();
            for (int i = 0; i < labels.size(); i++) {
                // Defaults used when a tag object has no bgColor or textColor: red background and
                // white text.
                String gradientColor0 = "#FF635C";
                String labelTextColor = "#ffffff";
                String labelText = "";

                if (labels.get(i) != null && labels.get(i) instanceof JSONObject) {
                    JSONObject labelData = labels.getJSONObject(i);
                    if (labelData.get("text") != null) {
                        labelText += labelData.get("text");
                    }
                    if (labelData.get("textColor") != null) {
                        labelTextColor = labelData.get("textColor") + "";
                    }
                    if (labelData.get("bgColor") != null) {
                        gradientColor0 = labelData.get("bgColor") + "";
                    }
                }

                // Tags whose text is missing or empty add no chip and do not advance
                // currentIconIndex.
                if (!TextUtils.isEmpty(labelText)) {
                    String label = " " + labelText + "  ";
                    stringBuilder.append(label);
                    GradientDrawable backgroundDrawable = new GradientDrawable();
                    // Color.parseColor throws IllegalArgumentException on an unparsable colour
                    // string, which sends control to the catch block below.
                    backgroundDrawable.setColor(Color.parseColor(gradientColor0));
                    backgroundDrawable.setCornerRadius(DisplayUtil.dipToPixel(2.0f));
                    stringBuilder.setSpan(new TagSpan(10, Color.parseColor(labelTextColor), backgroundDrawable, 14), currentIconIndex, currentIconIndex + label.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    stringBuilder.append("");
                    currentIconIndex = stringBuilder.length();
                }
            }
        } catch (Throwable e) {
            // The fallback shows the tag texts as plain text with no spans. It appends to whatever
            // the builder already holds from the try block.
            for (int i = 0; i < labels.size(); i++) {
                if (i < labels.size() - 1) {
                    stringBuilder.append("   ");
                }
                if (labels.get(i) != null && labels.get(i) instanceof JSONObject) {
                    stringBuilder.append(labels.getJSONObject(i).get("text") + "");
                }
            }
        }

        tvTag.setText(stringBuilder);

        dataBinding.bindText(rootView, R.id.ali1688_1220_textview_d, "mainTitle");
        dataBinding.bindTextColor(rootView, R.id.ali1688_1220_textview_d, "mainTitleColor", Color.parseColor("#333333"));

        dataBinding.bindText(rootView, R.id.ali1688_textview_e, "subTitle");
        dataBinding.bindTextColor(rootView, R.id.ali1688_textview_e, "subTitleColor", Color.parseColor("#999999"));

        dataBinding.bindLink(rootView, R.id.ali1688_linearlayout_c, "linkUrl", getSpmc(), new DataBinding.OnLinkClickCallback() {
            @Override
            public void onLinkClicked(View v, String spmName, String url) {
                // The clicked URL goes with the "topic" SPM event.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("url", url);
                onSPMEvent("topic", params);

                // Created on first click from mContext, which must be an Activity for this cast to
                // work, and then reused for every later click.
                if (mWebFloatViewManager == null) {
                    mWebFloatViewManager = new WebFloatViewManager((Activity) mContext);
                }
                // While a page is loading or already shown, further clicks only log the SPM event.
                if (!mWebFloatViewManager.isLoading() && !mWebFloatViewManager.isShowing()) {
                    mWebFloatViewManager.show(mHost, url);
                }
            }
        });
    }

    @Override
    public int pagerItemLayoutId(int index) {
        return R.layout.workbench_daerwen_cal_item;
    }

    private WebFloatViewManager mWebFloatViewManager;

    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so March (2) gives "3月".
     */
    final String[] month = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: Sunday (1) gives "日" and Saturday (7) gives "六".
     */
    final String[] week = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Entry i of a week array is drawn into the cell with id ids[i]; entries past the seventh are
     * ignored.
     */
    final int[] ids = {R.id.week01,R.id.week02,R.id.week03,R.id.week04,R.id.week05,R.id.week06,R.id.week07};
    @Override
    public void bindPagerItemView(JSONArray array, int index, View itemView) {
        // The array is the list of weeks, and index selects one week page.
        if (array == null || index >= array.size()) {
            return;
        }

        Object obj = array.get(index);
        if (!(obj instanceof JSONArray)) {
            return;
        }

        JSONArray items = (JSONArray) obj;
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size() && i < ids.length; i++) {
            if (items.get(i) != null && items.get(i) instanceof JSONObject) {
                View dateLayout = itemView.findViewById(ids[i]);
                JSONObject itemData = items.getJSONObject(i);
                // The raw date object goes under R.id.lay_date, which setItemView reads. The plain
                // tag is left for the date string that setItemView writes.
                dateLayout.setTag(R.id.lay_date, itemData);
                dateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(v);
                        onSPMEvent("day");
                    }
                });

                setItemView(dateLayout);
            }
        }
    }

    /**
     * The plain tag holds the date string, because setItemView has already run on every cell that
     * can be clicked or found.
     */
    private void setCurrentItem(View layDate) {
        String date = layDate.getTag() + "";

        // The old cell is looked up before mSelectedDate changes, and mSelectedDate is updated
        // before either redraw. Otherwise the old cell would still match the selection and keep
        // its highlight.
        View oldItem = mPager.findViewWithTag(mSelectedDate);
        mSelectedDate = date;
        if (oldItem != null) {
            setItemView(oldItem);
        }
        setItemView(layDate);

        updateActData(date);
    }

    /**
     * Redraws one date cell from its R.id.lay_date object. The look depends on whether the date is
     * mSelectedDate, is mToday, or carries a blue or gray dot. The plain tag is rewritten to the
     * date each time.
     */
    private void setItemView(View layDate) {
        JSONObject dateData = (JSONObject) layDate.getTag(R.id.lay_date);
        if (dateData == null) {
            return;
        }

        DataBinding dateBinding = new DataBinding(mContext, dateData);

        // Today gets a blue number only when it is not selected, since the selected check comes
        // first below.
        boolean isToday = (!TextUtils.isEmpty(mToday) && mToday.equals(dateBinding.getString("date")));
        layDate.setTag(dateBinding.getString("date"));

        if (dateBinding.getString("date").equals(mSelectedDate)) {
            layDate.findViewById(R.id.viewToday).setSelected(true);
        } else {
            layDate.findViewById(R.id.viewToday).setSelected(false);
        }

        if (dateBinding.getString("date").equals(mSelectedDate)) {
            ((TextView) layDate.findViewById(R.id.date)).setTextColor(Color.WHITE);
        } else if (isToday) {
            ((TextView) layDate.findViewById(R.id.date)).setTextColor(Color.parseColor("#4482FF"));
        } else {
            ((TextView) layDate.findViewById(R.id.date)).setTextColor(Color.parseColor("#222222"));
        }

        dateBinding.bindText(layDate, R.id.week, "timestamp", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject data, String value) {
                try {
                    long timestamp = Long.parseLong(value);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp);
                    // Mondays show the month name in place of the weekday. A Monday in March shows
                    // "3月", while a Wednesday (DAY_OF_WEEK 4) shows week[3], "三".
                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return month[cal.get(Calendar.MONTH)];
                    }
                    return week[cal.get(Calendar.DAY_OF_WEEK) - 1] + "";
                } catch (Throwable e) {
                    return "-";
                }
            }
        });

        dateBinding.bindText(layDate, R.id.date, "timestamp", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject data, String value) {
                try {
                    long timestamp = Long.parseLong(value);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp);
                    // The cell number is the day of month in the device's default time zone, as
                    // Calendar.getInstance uses it.
                    return cal.get(Calendar.DAY_OF_MONTH) + "";
                } catch (Throwable e) {
                    return "-";
                }
            }
        });

        View dot = layDate.findViewById(R.id.dot);

        // The selected cell never shows a dot. Otherwise bluePoint "true" wins over grayPoint
        // "true"; the two are told apart by the dot's selected state.
        if (dateBinding.getString("date").equals(mSelectedDate)) {
            dot.setVisibility(View.INVISIBLE);
        } else if ("true".equals(dateBinding.getString("bluePoint"))) {
            dot.setVisibility(View.VISIBLE);
            dot.setSelected(true);
        } else if ("true".equals(dateBinding.getString("grayPoint"))) {
            dot.setVisibility(View.VISIBLE);
            dot.setSelected(false);
        } else {
            dot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the list for a date and decides whether to fetch it. A date with no cache entry is
     * fetched. A cached date with a fetch time is refetched once that time is more than MAX_TIME
     * old: fetched at 0 and reselected at 70000 ms, 70000 > 60000, so the cached list is shown and
     * a fetch starts.
     */
    private void updateActData(String selectDateStr) {
        if (TextUtils.isEmpty(selectDateStr)) {
            return;
        }

        boolean loadData = !mActDataMap.containsKey(selectDateStr);
        if (!loadData && mActTimeMap.containsKey(selectDateStr)) {
            if (System.currentTimeMillis() - Long.parseLong(mActTimeMap.get(selectDateStr)) > MAX_TIME) {
                loadData = true;
            }
        }

        // Any cached list is shown at once, even one about to be refetched, so a stale refresh
        // does not blank the grid.
        if (mActDataMap.containsKey(selectDateStr)) {
            updateData(mActDataMap.get(selectDateStr));
            addCal(mActDataMap.get(selectDateStr));
        }

        if (loadData) {
            // Only a first fetch for a date hides the grid and the empty view until data arrives;
            // a stale refetch leaves the old list visible.
            if (!mActTimeMap.containsKey(selectDateStr)) {
                getGridLayout().setVisibility(View.INVISIBLE);
                mEmpty.setVisibility(View.GONE);
            }

            Map<String, String> pageDatas = new HashMap<String, String>();
            // The selected date goes to the request as "selectTime".
            pageDatas.put("selectTime", selectDateStr);

            ComponentDataFetcher.getComponentData(null, mRocComponent, new NetDataListener() {

                @Override
                public void onDataArrive(NetResult result) {
                    if (result == null || !result.isApiSuccess()) {
                        return;
                    }

                    try {
                        // A 304 response is also accepted, and its byte data is parsed like a
                        // normal body.
                        if (result.isSuccess() || result.getResponseCode() == 304) {
                            String id = mRocComponent.getComponentDO().getComponentId();
                            JSONObject jsonObject = JSON.parseObject(new String(result.getBytedata()));
                            DataBinding newBinding = new DataBinding(mContext, jsonObject);
                            // The response nests this component's data under data.<componentId>,
                            // taken from mRocComponent.
                            JSONArray jsonArray = newBinding.getArr("data." + id + ".list");

                            // The list and its fetch time are cached even if the user has since
                            // selected another date, so returning to this date within MAX_TIME
                            // needs no fetch.
                            mActDataMap.put(selectDateStr, jsonArray);
                            mActTimeMap.put(selectDateStr, System.currentTimeMillis() + "");

                            // merge updated dot flags from the fetched calendar into the bound one
                            try {
                                if (getDataBinding() != null) {
                                    JSONArray newCalendar = newBinding.getArr("data." + id + ".calendar");
                                    JSONArray oldCalendar = getDataBinding().getArr("calendar");
                                    if (oldCalendar.size() > 0) {
                                        for (int i = 0; i < oldCalendar.size(); i++) {
                                            if (oldCalendar.get(i) != null && oldCalendar.get(i) instanceof JSONArray) {
                                                JSONArray weeks = oldCalendar.getJSONArray(i);
                                                for (int w = 0; w < weeks.size(); w++) {
                                                    if (weeks.get(w) != null && weeks.get(w) instanceof JSONObject) {
                                                        JSONObject oldDateData = weeks.getJSONObject(w);
                                                        for (int n = 0; n < newCalendar.size(); n++) {
                                                            if (newCalendar.get(n) != null && newCalendar.get(n) instanceof JSONArray) {
                                                                JSONArray nWeeks = newCalendar.getJSONArray(n);
                                                                for (int nW = 0; nW < nWeeks.size(); nW++) {
                                                                    if (nWeeks.get(nW) != null && nWeeks.get(nW) instanceof JSONObject) {
                                                                        JSONObject nDateData = nWeeks.getJSONObject(nW);
                                                                        // Dates are matched by their "date" string across
                                                                        // all weeks of both calendars. Only non-empty,
                                                                        // changed bluePoint or grayPoint values are copied
                                                                        // into the bound calendar objects, which are the
                                                                        // same objects the cells hold under R.id.lay_date.
                                                                        if (!TextUtils.isEmpty(oldDateData.getString("date")) && oldDateData.getString("date").equals(nDateData.getString("date"))) {
                                                                            boolean refresh = false;
                                                                            if (!TextUtils.isEmpty(nDateData.getString("bluePoint")) && (TextUtils.isEmpty(oldDateData.getString("bluePoint")) || !oldDateData.getString("bluePoint").equals(nDateData.getString("bluePoint")))) {
                                                                                oldDateData.put("bluePoint", nDateData.getString("bluePoint"));
                                                                                refresh = true;
                                                                            }
                                                                            if (!TextUtils.isEmpty(nDateData.getString("grayPoint")) && (TextUtils.isEmpty(oldDateData.getString("grayPoint")) || !oldDateData.getString("grayPoint").equals(nDateData.getString("grayPoint")))) {
                                                                                oldDateData.put("grayPoint", nDateData.getString("grayPoint"));
                                                                                refresh = true;
                                                                            }
                                                                            if (refresh) {
                                                                                final String dateStr = oldDateData.getString("date");
                                                                                // The cell redraw is posted through Handler_ rather
                                                                                // than run in this callback. A cell not currently in
                                                                                // the pager is skipped, and it picks up the merged
                                                                                // flags when it is next bound.
                                                                                Handler_.getInstance().post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        View itemView = mPager.findViewWithTag(dateStr);
                                                                                        if (itemView != null) {
                                                                                            setItemView(itemView);
                                                                                        }
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // The grid is redrawn only if this date is still the selection, so a
                            // slow reply for a date the user has left does not replace the current
                            // list.
                            if (!TextUtils.isEmpty(selectDateStr) && selectDateStr.equals(mSelectedDate)) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateData(jsonArray);
                                        addCal(jsonArray);
                                    }
                                });
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(String desc, int progress, int total) {

                }
            }, pageDatas, false);
        }
    }

    private void addCal(JSONArray jsonArray) {

    }
}
