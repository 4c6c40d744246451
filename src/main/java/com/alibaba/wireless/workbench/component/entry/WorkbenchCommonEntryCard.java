/*
 * Renders a grid card of entry icons from an EntryCardPOJO, styled from the ROC component's style
 * map, with entries filtered by app version before display. bindStyle parses that map into a
 * cached WorkbenchCommonStyle, and bindData copies it onto the POJO along with the extra-data
 * flag. When the flag is set, bindData sends a second request, and setExtraData, run as a posted
 * Runnable, hides entries, sets unread badges and rebinds the model; otherwise exposure data is
 * built and reported at once. mIsExtraData and mWorkbenchFalg let initView keep the host hidden
 * until that second response arrives. Two main-thread EventBus handlers route item and title
 * clicks.
 */
package com.alibaba.wireless.workbench.component.entry;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ScoreUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexLocalIconData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraModel;
import com.alibaba.wireless.workbench.request.WorkbenchRequestApi;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.login4android.membercenter.account.AccountListComponent;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkbenchCommonEntryCard extends StyleAdapterComponent<EntryCardPOJO> {

    /**
     * Grid that holds the entry icons; initView looks it up, and setEntryCardStyle only sizes it
     * when it is non-null.
     */
    private GridLayout mCommonEntry;

    /**
     * Parsed style, created on the first setWorkbenchCommonStyle call and then overwritten field
     * by field on each later call.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    /**
     * Becomes true once setExtraData has run, so a later initView shows the host instead of hiding
     * it.
     */
    private boolean mWorkbenchFalg;
    /**
     * Copied from the parsed style's isExtraData; while it is true, initView hides the host until
     * mWorkbenchFalg is set.
     */
    private boolean mIsExtraData;

    // 查询工作台配置数据
    private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";
    /**
     * Key within BIZ_GROUP whose JSON object maps a card's subDataKey to a JSON array of local
     * icon data.
     */
    private static final String LOCAL_ICON_DATA_KEY = "android_plugins_local_icon";

    public WorkbenchCommonEntryCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Needs mRocComponent to be set already; the component type "myAli_skip" selects the skip
        // layout. initView expects whichever layout is used to hold a GridLayout with id
        // workbench_common_entry.
        if ("myAli_skip".equals(mRocComponent.getComponentDO().getComponentType())) {
            return R.layout.workbench_common_skip_card_layout;
        }
        return R.layout.workbench_common_entry_card_layout;
    }

    @Override
    public Class<EntryCardPOJO> getTransferClass() {
        return EntryCardPOJO.class;
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonEntry = (GridLayout) mHost.findViewById(R.id.workbench_common_entry);
        mCommonEntry.setSpace(false);
        // 设置将最后一个分割线显示
        mCommonEntry.setStandard(true);
        // With extra data expected, the card stays GONE until setExtraData has set mWorkbenchFalg,
        // so it never shows the unfiltered list first.
        if (mIsExtraData) {
            mHost.setVisibility(mWorkbenchFalg ? View.VISIBLE : View.GONE);
        } else {
            mHost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(Object data1) {
        final Object data = data1;
        if (null != data && data instanceof EntryCardPOJO) {
            EntryCardPOJO entryCardPOJO = (EntryCardPOJO) data;
            // Runs first because it copies the style's isExtraData onto the POJO, which the branch
            // below reads, and it drops entries outside their version range.
            setEntryCardStyle(entryCardPOJO);
            entryCardPOJO.content = WorkbenchUtils.getInstance().checkWorkbenchCommonEntry(entryCardPOJO.content);
            if (entryCardPOJO.isExtraData) {
                // 二次接口请求
                WorkbenchRequestApi.getExtraData(new V5RequestListener2<MyAliEntryExtraData>() {

                    @Override
                    public void onUIProgress(Object source, String key, int progress, int total) {
                    }

                    @Override
                    public void onUIDataArrive(Object source, MyAliEntryExtraData myAliEntryExtraData) {
                        // The result list may be empty or null; setExtraData then keeps every
                        // entry but still shows the card and rebinds it.
                        WorkbenchCommonEntryCard.this.setExtraData((EntryCardPOJO) data, myAliEntryExtraData.getResult());
                    }

                    @Override
                    public void onUINoNet() {
                        // With no network, null is passed, so the card appears with its full,
                        // unfiltered entry list.
                        WorkbenchCommonEntryCard.this.setExtraData((EntryCardPOJO) data, null);
                    }

                    @Override
                    public void onUINoData() {
                        WorkbenchCommonEntryCard.this.setExtraData((EntryCardPOJO) data, null);

                    }

                });
            } else {
                // UT
                if (entryCardPOJO.content != null && entryCardPOJO.content.size() > 0) {
                    // Appends each entry key to any existing expo_data with "@@"; keys a, b, c on
                    // an empty value give "a@@b@@c".
                    for (WorkbenchCommonSpacexContentPOJO item : entryCardPOJO.content) {
                        if (TextUtils.isEmpty(entryCardPOJO.expo_data)) {
                            entryCardPOJO.expo_data = item.key;
                        } else {
                            entryCardPOJO.expo_data += "@@" + item.key;
                        }
                    }
                }
                exposeComponent();
            }
        }
        super.bindData(data1);
    }

    private void setExtraData(final EntryCardPOJO data, final List<MyAliEntryExtraModel> result) {
        // Posted as a Runnable, so the model and view changes happen later in the handler's queue,
        // not inside the request callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mHost != null) {
                    mWorkbenchFalg = true;
                    mHost.setVisibility(View.VISIBLE);
                }
                EntryCardPOJO entryCardPOJO = data;
                try {
                    // Filtering happens only when both the response and the content are non-empty;
                    // otherwise the content stays as it was.
                    if (result != null && result.size() > 0 && null != entryCardPOJO && null != entryCardPOJO.content && entryCardPOJO.content.size() > 0) {
                        Map<String, Boolean> showHideMap = new HashMap<String, Boolean>();
                        Map<String, String> showNumMap = new HashMap<String, String>();
                        for (MyAliEntryExtraModel item : result) {
                            // The entry is shown only when visiable is exactly "true". A key
                            // repeated in the result keeps its last value.
                            showHideMap.put(item.getKey(), "true".equals(item.getVisiable()));
                            showNumMap.put(item.getKey(), item.getUnreadMsg());
                        }
                        List<WorkbenchCommonSpacexContentPOJO> temp = new ArrayList<>();
                        for (WorkbenchCommonSpacexContentPOJO entry : entryCardPOJO.content) {
                            // Entries whose key is absent from the response are kept unchanged;
                            // only listed keys can be hidden or get a badge.
                            if (showHideMap.containsKey(entry.key)) {
                                // 是否展示
                                if (showHideMap.get(entry.key)) {
                                    temp.add(entry);
                                    // The entry is added before the badge is parsed, so a bad
                                    // count such as "abc" throws, is caught here and leaves the
                                    // entry shown without a badge update.
                                    try {
                                        // 展示角标
                                        if (!TextUtils.isEmpty(showNumMap.get(entry.key))) {
                                            // For example, "5" gives a shown badge reading "5",
                                            // "150" gives "99+", and "0" sets the badge hidden
                                            // while count becomes "0".
                                            int num = Integer.parseInt(showNumMap.get(entry.key));
                                            entry.isShowCount.set(num > 0);
                                            entry.count.set(num <= 99 ? showNumMap.get(entry.key) : "99+");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                temp.add(entry);
                            }
                        }
                        entryCardPOJO.content = temp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The reference check rebinds and re-exposes only when the model does not
                    // already hold this exact POJO object; mHost null means the view was never set
                    // up.
                    if (mHost != null && null != domainModel && null != entryCardPOJO && domainModel.getData() != entryCardPOJO) {
                        domainModel.setData(entryCardPOJO);
                        if (entryCardPOJO.content != null && entryCardPOJO.content.size() > 0) {
                            // This path joins keys with "&&", unlike the "@@" used in bindData;
                            // with an existing expo_data, new keys are appended after it.
                            for (WorkbenchCommonSpacexContentPOJO item : entryCardPOJO.content) {
                                if (TextUtils.isEmpty(data.expo_data)) {
                                    entryCardPOJO.expo_data = item.key;
                                } else {
                                    entryCardPOJO.expo_data += "&&" + item.key;
                                }
                            }
                        }
                        exposeComponent();
                    }
                }

            }
        });

    }

    @Override
    public void bindStyle() {
        // In debug builds a parse error, such as a non-numeric "row", propagates from here; in
        // release builds it is caught and logged under the tag "roc".
        if (mRocComponent != null) {
            Object styleO = mRocComponent.getStyle();
            if (Global.isDebug()) {
                if (styleO != null && styleO instanceof Map) {
                    Map<String, String> entryCardStyle = (Map<String, String>) styleO;
                    setWorkbenchCommonStyle(entryCardStyle);
                }
            } else {
                try {
                    if (styleO != null && styleO instanceof Map) {
                        Map<String, String> entryCardStyle = (Map<String, String>) styleO;
                        setWorkbenchCommonStyle(entryCardStyle);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }

    private void setEntryCardStyle(EntryCardPOJO entryCardPOJO) {
        if (null != entryCardPOJO) {
            if (mWorkbenchCommonStyle != null) {
                // A parsed component style replaces the POJO's own. With none parsed, the POJO
                // must already carry a non-null style, or the next line fails.
                entryCardPOJO.style = mWorkbenchCommonStyle;
            }
            // The title bar shows when there is a title, or when the subtitle is both enabled and
            // non-empty.
            entryCardPOJO.isShowTitle.set(!TextUtils.isEmpty(entryCardPOJO.style.title) || (entryCardPOJO.style.isShowSubTitle && !TextUtils.isEmpty(entryCardPOJO.style.subTitle)));
            entryCardPOJO.isShowContent.set(entryCardPOJO.content != null);
            if (null != mCommonEntry) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommonEntry
                        .getLayoutParams();
                // Half the configured spacing, in whole dip: verticalSpace 15 gives 7 dip, which
                // is then converted to pixels.
                mCommonEntry.setVerticalSpace(DisplayUtil.dipToPixel(entryCardPOJO.style.verticalSpace / 2));
                // Row count is capped by the entry count. With getRow() 4 and 3 entries it is 3,
                // with 0 entries it is 1, and with null content it is getRow().
                if (entryCardPOJO.content != null && entryCardPOJO.content.size() < entryCardPOJO.style.getRow()) {
                    if (entryCardPOJO.content.size() == 0) {
                        mCommonEntry.setRowNum(1);
                    } else {
                        mCommonEntry.setRowNum(entryCardPOJO.content.size());
                    }
                } else {
                    mCommonEntry.setRowNum(entryCardPOJO.style.getRow());
                }
            }

            String currentVersion = AppUtil.getVersionName();

            JSONObject iconData = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, LOCAL_ICON_DATA_KEY);
            List<WorkbenchCommonSpacexLocalIconData> localIcons = null;
            // Local icons exist only when the config object has a non-empty string under this
            // card's subDataKey; otherwise null is passed to each item's setStyle.
            if (iconData != null && iconData.containsKey(entryCardPOJO.subDataKey)
                    && !TextUtils.isEmpty(iconData.get(entryCardPOJO.subDataKey).toString())) {
                localIcons = JSONObject.parseArray(iconData.get(entryCardPOJO.subDataKey).toString(),
                        WorkbenchCommonSpacexLocalIconData.class);
            }

            // 遍历content 进行数据处理
            List<WorkbenchCommonSpacexContentPOJO> temp = new ArrayList<>();
            // A null content is left as it is; an entry is dropped when the current app version
            // falls outside its maxVers and miniVers range.
            if (entryCardPOJO.content != null) {
                for (WorkbenchCommonSpacexContentPOJO item : entryCardPOJO.content) {
                    if (WorkbenchUtils.getInstance().checkVers(currentVersion, item.maxVers, item.miniVers)) {
                        item.setStyle(localIcons, currentVersion);
                        temp.add(item);
                    }
                }
                entryCardPOJO.content = temp;
            }
            // bindData reads this copy to choose between the second request and immediate
            // exposure.
            entryCardPOJO.isExtraData = entryCardPOJO.style.isExtraData;
        }
    }

    /**
     * 我的组件样式控制
     * <p>
     * 设置工作台组件样式
     */
    private void setWorkbenchCommonStyle(Map<String, String> workbenchCommonStyle) {
        if (mWorkbenchCommonStyle == null) {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }

        // Each numeric key that is missing or empty becomes 0; any other non-numeric text makes
        // Integer.parseInt throw, after the earlier fields have already been overwritten.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty(workbenchCommonStyle.get("left")) ? 0 : Integer
                .parseInt(workbenchCommonStyle.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty(workbenchCommonStyle.get("right")) ? 0 : Integer
                .parseInt(workbenchCommonStyle.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty(workbenchCommonStyle.get("top")) ? 0 : Integer
                .parseInt(workbenchCommonStyle.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty(workbenchCommonStyle.get("bottom")) ? 0 : Integer
                .parseInt(workbenchCommonStyle.get("bottom"));

        mWorkbenchCommonStyle.row = TextUtils.isEmpty(workbenchCommonStyle.get("row")) ? 0 : Integer
                .parseInt(workbenchCommonStyle.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty(workbenchCommonStyle.get("verticalSpace")) ? 0 : Integer
                .parseInt(workbenchCommonStyle.get("verticalSpace"));
        mWorkbenchCommonStyle.title = "关于我们";
        // A missing titleClickUrl stays null, so the title click handler treats it as absent.
        mWorkbenchCommonStyle.subTitle = String.valueOf(workbenchCommonStyle.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = workbenchCommonStyle.get("titleClickUrl");
        // String.valueOf turns a missing key into "null", so a boolean flag is true only for the
        // exact text "true".
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(workbenchCommonStyle.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(workbenchCommonStyle.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(workbenchCommonStyle.get("isExtraData")));
        // Mirrored into the card field so initView can decide visibility before any POJO has been
        // bound.
        mIsExtraData = mWorkbenchCommonStyle.isExtraData;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // 点击item
        String xPath = event.getXPath();
        if (TextUtils.isEmpty(xPath)) {
            return;
        }
        // Only clicks in the list bound at "$content" are handled, and only for a non-empty
        // homeUrl that checkWorkbenchUrl accepts.
        if ("$content".equals(xPath)) {
            WorkbenchCommonSpacexContentPOJO clickModel = (WorkbenchCommonSpacexContentPOJO) event.getListAdapter()
                    .getItemData();
            if (!TextUtils.isEmpty(clickModel.homeUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(clickModel.homeUrl)) {
                // "hpgl" is a reserved value, not a URL: it logs spm and UT clicks, then opens the
                // market score flow with the "android_market_score" config.
                if ("hpgl".equals(clickModel.homeUrl)) {
                    SpmManager.getInstance().addViewSpmCnt("hpgl",
                            mRocComponent.getSpmc(), "custom");
                    UTLog.pageButtonClick("hpgl");
                    JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP,
                            "android_market_score");
                    ScoreUtil.scoreApplicationMarket(mContext, config);
                } else if ("https://account.m.1688.com/index".equals(clickModel.homeUrl)) {
                    SpmManager.getInstance().addViewSpmCnt("account&security",
                            mRocComponent.getSpmc(), "custom");
                    UTLog.pageButtonClick("account&security");
                    // Assumes mContext is an Activity; any other Context makes this cast throw.
                    AccountListComponent.openAccountManagerPage((Activity) mContext);
                } else {
                    // Any other URL gets the component's spm-c value through appendUriQuery under
                    // the key spm before navigation.
                    Uri uri = appendUriQuery(clickModel.homeUrl, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventName = event.getEvent();
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Only the "titleClick" event is handled, and only when the bound data is an EntryCardPOJO
        // whose style has a non-empty titleClickUrl.
        if (eventName.equals("titleClick") && domainModel != null) {
            if (domainModel.getData() != null && domainModel.getData() instanceof EntryCardPOJO) {
                EntryCardPOJO entryCardPOJO = (EntryCardPOJO) domainModel.getData();
                if (entryCardPOJO.style == null || TextUtils.isEmpty(entryCardPOJO.style.titleClickUrl)) {
                    return;
                }
                Uri uri = appendUriQuery(entryCardPOJO.style.titleClickUrl, "spm", mRocComponent.getSpmc());
                Nav.from(null).to(uri);
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent component) {
        // mRocComponent, which the next line uses, is read only after the superclass call.
        super.setRocComponent(component);
        //需要自己刷新
        mRocComponent.setRefreshComponent(true);
    }
}
