/*
 * Renders a workbench card of activities in a list laid out by ScaleLayoutManager, and keeps the
 * card's title and enrollment-period text in step with the item the layout manager reports as
 * current. Style arrives as a string map through bindStyle and is parsed into a kept
 * WorkbenchCommonStyle. bindData then attaches that style to the incoming POJO, sets its
 * visibility flag and fills in the first item's details. Scrolling refreshes the same fields for
 * the current position, and item taps arrive as main-thread events that open the item's link in a
 * floating web view.
 */
package com.alibaba.wireless.workbench.component.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WorkbenchActivityCard extends StyleAdapterComponent<WorkbenchActivityCardPOJO> {
    /**
     * Created lazily by setWorkbenchCommonStyle and reused on later style updates; setCardStyle
     * attaches it to the POJO only once it exists, so data bound before any style keeps the POJO's
     * own style.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;
    /**
     * Created on the first qualifying tap and then kept, so its loading and showing state can
     * block a second float while one is open.
     */
    private WebFloatViewManager mWebFloatViewManager;
    private TRecyclerView mTRecyclerView;
    private ScaleLayoutManager scaleLayoutManager;


    public WorkbenchActivityCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_activity_card_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mTRecyclerView = mHost.findViewById(R.id.activity_list);
        if (mTRecyclerView!=null){
            scaleLayoutManager = new ScaleLayoutManager(DisplayUtil.dipToPixel(30));
            mTRecyclerView.setLayoutManager(scaleLayoutManager);
            mTRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll callback; the position from the layout manager indexes
                    // result directly, so the title and time follow whichever item the manager
                    // reports as current.
                    if (domainModel!=null&&domainModel.getData()!=null&&domainModel.getData() instanceof WorkbenchActivityCardPOJO){
                        ScaleLayoutManager layoutManager = (ScaleLayoutManager) recyclerView.getLayoutManager();
                        int position = layoutManager.getCurrentPosition();
                        WorkbenchActivityCardPOJO workbenchActivityCardPOJO = (WorkbenchActivityCardPOJO) domainModel.getData();
                        setActivityInformation(workbenchActivityCardPOJO,workbenchActivityCardPOJO.result.get(position));
                    }

                }
            });
        }


    }

    @Override
    public Class<WorkbenchActivityCardPOJO> getTransferClass() {
        return WorkbenchActivityCardPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (null != data && data instanceof WorkbenchActivityCardPOJO) {
            WorkbenchActivityCardPOJO workbenchActivityCardPOJO = (WorkbenchActivityCardPOJO) data;
            setCardStyle(workbenchActivityCardPOJO);
        }

        // The POJO gets its show flag, style and first-item text before the superclass binds it,
        // so the view sees those values on that bind.
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        if(this.mRocComponent != null){
            Object styleObject = this.mRocComponent.getStyle();
            // In debug builds a malformed style map, such as a non-numeric "left", throws out of
            // bindStyle; release builds catch the exception, log it under "roc" and keep any
            // fields already set before the failure.
            if (Global.isDebug()) {
                if (styleObject != null&&styleObject instanceof Map) {
                    Map context = (Map) styleObject;
                    setWorkbenchCommonStyle(context);
                }
            } else {
                try {
                    if (styleObject != null&&styleObject instanceof Map) {
                        Map context = (Map) styleObject;
                        setWorkbenchCommonStyle(context);

                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }
    private void setWorkbenchCommonStyle(Map context) {
        if (mWorkbenchCommonStyle == null) {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }

        // A missing or empty numeric key becomes 0; other text goes through Integer.parseInt, so
        // "12" gives 12 while "12dp" throws NumberFormatException.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) context.get("left")) ? 0 : Integer.parseInt((String) context.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) context.get("right")) ? 0 : Integer.parseInt((String) context.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) context.get("top")) ? 0 : Integer.parseInt((String) context.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) context.get("bottom")) ? 0 : Integer.parseInt((String) context.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) context.get("row")) ? 0 : Integer.parseInt((String) context.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) context.get("verticalSpace")) ? 0 : Integer.parseInt((String) context.get("verticalSpace"));
        // String.valueOf turns an absent key into the text "null", not a null reference.
        mWorkbenchCommonStyle.title = String.valueOf(context.get("title"));
        mWorkbenchCommonStyle.subTitle = String.valueOf(context.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = String.valueOf(context.get("titleClickUrl"));
        mWorkbenchCommonStyle.sectionTitle = String.valueOf(context.get("sectionTitle"));
        // A flag is true only for the exact string "true"; "TRUE", "1" or a missing key all give
        // false.
        mWorkbenchCommonStyle.isShowSubTitle = String.valueOf(context.get("isShowSubTitle")).equals("true");
        mWorkbenchCommonStyle.isShowRightIcon = String.valueOf(context.get("isShowRightIcon")).equals("true");
        mWorkbenchCommonStyle.isExtraData = String.valueOf(context.get("isExtraData")).equals("true");

    }

    private void setCardStyle(WorkbenchActivityCardPOJO activityCardData) {
        if (null != activityCardData) {
            // The card shows only when result has at least one entry; a null or empty list hides
            // it and leaves title and time untouched.
            boolean isShowCard = false;
            if (activityCardData.result!=null&&activityCardData.result.size()>0){
                isShowCard = true;
            }
            activityCardData.show.set(isShowCard);
            if (null != mWorkbenchCommonStyle) {
                activityCardData.style = mWorkbenchCommonStyle;
            }
            if (activityCardData.result!=null&&activityCardData.result.size()>0){
                setActivityInformation(activityCardData,activityCardData.result.get(0));
            }

        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        mRocComponent.setRefreshComponent(true);
    }

    private void setActivityInformation(WorkbenchActivityCardPOJO activityCardData,WorkbenchActivityListData data){
        // The title is set even when dates are missing; the time text changes only when both
        // enrollBegin and enrollEnd are present and parse, otherwise it keeps its earlier value.
        activityCardData.title.set(data.name);
        if (data.enrollBegin == null || data.enrollEnd == null) {
            return;
        }
        try {
            // Timestamps in "yyyy-MM-dd HH:mm:ss" are cut to day precision and joined with a
            // hyphen as "yyyy.MM.dd-yyyy.MM.dd"; a parse failure only prints the stack trace.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf_show = new SimpleDateFormat("yyyy.MM.dd");
            Date start = sdf.parse(data.enrollBegin);
            Date end = sdf.parse(data.enrollEnd);
            activityCardData.time.set(String.format("%s-%s", sdf_show.format(start), sdf_show.format(end)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        String path = event.getXPath();
        if(TextUtils.isEmpty(path)){
            return;
        }
        String path1 = "$result";
        // Only clicks on items of the "$result" list are handled; any other path is ignored.
        if (path.equals(path1)){
            WorkbenchActivityListData item = null;
            item = (WorkbenchActivityListData) event.getListAdapter().getItemData();
            // The link must be non-empty and pass WorkbenchUtils.checkWorkbenchUrl before the
            // click is logged or anything opens.
            if (!TextUtils.isEmpty(item.customUrl)&&WorkbenchUtils.getInstance().checkWorkbenchUrl(item.customUrl)) {
                UTLog.pageButtonClick("workbench_activity");
                Uri uri = appendUriQuery(item.customUrl, "spm", mRocComponent.getSpmc());
                if (mWebFloatViewManager == null) {
                    // mContext is cast to Activity here, so the float can only be created when the
                    // component was built with an Activity context.
                    mWebFloatViewManager = new WebFloatViewManager((Activity) mContext);
                }
                // A tap while the float is loading or visible is dropped, not queued.
                if (!mWebFloatViewManager.isLoading() && !mWebFloatViewManager.isShowing()) {
                    mWebFloatViewManager.show(mHost, uri.toString());
                }
            }
        }
    }
}
