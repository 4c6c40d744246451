package com.alibaba.wireless.workbench.component.agent;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexLocalIconData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraModel;
import com.alibaba.wireless.workbench.request.WorkbenchRequestApi;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkbenchCommonAgentSellCard extends StyleAdapterComponent<AgentSellPOJO> {

    private GridLayout mCommonEntry;

    private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";
    private static final String DATA_KEY = "android_plugins";
    private static final String DATA_KEY_LOCAL_ICON = "android_plugins_local_icon";
    private static final String SUB_DATA_KEY = "buyer_agent_sell";

    public WorkbenchCommonAgentSellCard(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_common_agent_sell_card_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonEntry = (GridLayout) mHost.findViewById(R.id.workbench_common_entry);
        mCommonEntry.setSpace(false);
        mCommonEntry.setStandard(true);
        if (mIsExtraData) {
            mHost.setVisibility(mWorkbenchFalg ? View.VISIBLE : View.GONE);
        } else {
            mHost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Class<AgentSellPOJO> getTransferClass() {
        return AgentSellPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof AgentSellPOJO) {
            final AgentSellPOJO agentSellPOJO = (AgentSellPOJO) data;
            setCardStyle(agentSellPOJO);

            if (agentSellPOJO.isExtraData) {
                WorkbenchRequestApi.getExtraData(new V5RequestListener2<MyAliEntryExtraData>() {
                    @Override
                    public void onUINoData() {
                        setExtraData(agentSellPOJO, null);
                    }

                    @Override
                    public void onUINoNet() {
                        setExtraData(agentSellPOJO, null);
                    }

                    @Override
                    public void onUIDataArrive(Object source, MyAliEntryExtraData myAliEntryExtraData) {
                        setExtraData(agentSellPOJO, myAliEntryExtraData.getResult());
                    }

                    @Override
                    public void onUIProgress(Object source, String key, int progress, int total) {

                    }
                });
                // 数据在请求回调中设置
                return;
            } else {
                if (agentSellPOJO.content != null && agentSellPOJO.content.size() > 0) {
                    for (WorkbenchCommonSpacexContentPOJO contentPOJO : agentSellPOJO.content) {
                        if (TextUtils.isEmpty(agentSellPOJO.expo_data)) {
                            agentSellPOJO.expo_data = contentPOJO.key;
                        } else {
                            agentSellPOJO.expo_data = agentSellPOJO.expo_data + "@@" + contentPOJO.key;
                        }
                    }
                }
                exposeComponent();
            }
        }
        super.bindData(data);
    }

    /**
     * @param extraModels 为 null 时说明接口无数据或无网络，无角标数据
     */
    private void setExtraData(final AgentSellPOJO data, final List<MyAliEntryExtraModel> extraModels) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (mHost != null) {
                    mWorkbenchFalg = true;
                    mHost.setVisibility(View.VISIBLE);
                }

                AgentSellPOJO agentSellPOJO = data;
                try {
                    if (extraModels != null && extraModels.size() > 0
                        && agentSellPOJO != null && agentSellPOJO.content != null && agentSellPOJO.content.size() > 0) {

                        Map<String, Boolean> booleanMap = new HashMap<>();
                        Map<String, String> countMap = new HashMap<>();
                        for (MyAliEntryExtraModel model : extraModels) {
                            booleanMap.put(model.getKey(), "true".equals(model.getVisiable()));
                            countMap.put(model.getKey(), model.getUnreadMsg());
                        }


                        List<WorkbenchCommonSpacexContentPOJO> wantApp_S = new ArrayList<>();
                        for (WorkbenchCommonSpacexContentPOJO workbenchCommonSpacexContentPOJO : agentSellPOJO.content) {

                            if (booleanMap.containsKey(workbenchCommonSpacexContentPOJO.key)) {
                                if (booleanMap.get(workbenchCommonSpacexContentPOJO.key)) {
                                    wantApp_S.add(workbenchCommonSpacexContentPOJO);
                                    try {
                                        int count = Integer.parseInt(countMap.get(workbenchCommonSpacexContentPOJO.key));
                                        workbenchCommonSpacexContentPOJO.isShowCount.set(count > 0);
                                        workbenchCommonSpacexContentPOJO.count.set(count <= 99 ? countMap.get(workbenchCommonSpacexContentPOJO.key) : "99+");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                wantApp_S.add(workbenchCommonSpacexContentPOJO);
                            }
                        }

                        agentSellPOJO.content = wantApp_S;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mHost != null && domainModel != null && agentSellPOJO != null
                        && domainModel.getData() != agentSellPOJO) {
                        domainModel.setData(agentSellPOJO);

                        if (agentSellPOJO.content != null && agentSellPOJO.content.size() > 0) {
                            for (WorkbenchCommonSpacexContentPOJO contentPOJO : agentSellPOJO.content) {
                                if (TextUtils.isEmpty(data.expo_data)) {
                                    agentSellPOJO.expo_data = contentPOJO.key;
                                } else {
                                    agentSellPOJO.expo_data = agentSellPOJO.expo_data + "&&" + contentPOJO.key;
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
        if (mRocComponent != null) {
            Object styles = mRocComponent.getStyle();
            if (Global.isDebug()) {
                if (styles != null && styles instanceof Map) {
                    setWorkbenchCommonStyle((Map) styles);
                }
            } else {
                try {
                    if (styles != null && styles instanceof Map) {
                        setWorkbenchCommonStyle((Map) styles);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }


    private WorkbenchCommonStyle mWorkbenchCommonStyle;
    private boolean mIsExtraData;
    private boolean mWorkbenchFalg;

    private void setCardStyle(AgentSellPOJO data) {
        if (data != null) {
            JSONObject saleJson = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
            String subJsonString = null;
            if (saleJson != null) {
                subJsonString = saleJson.getString(SUB_DATA_KEY);
            }

            if (TextUtils.isEmpty(subJsonString)) {
                mHost.setVisibility(View.GONE);
                return;
            }

            data.content = JSONObject.parseArray(subJsonString, WorkbenchCommonSpacexContentPOJO.class);
            if (mWorkbenchCommonStyle != null) {
                data.style = mWorkbenchCommonStyle;
            }

            data.isShowTitle.set(!TextUtils.isEmpty(data.style.title) || (data.style.isShowSubTitle && !TextUtils.isEmpty(data.style.subTitle)));

            if (data.content != null && data.content.size() > 0) {
                for (WorkbenchCommonSpacexContentPOJO contentPOJO : data.content) {
                    if ("buyer_agent_dxd".equals(contentPOJO.key)) {
                        try {
                            contentPOJO.isShowCount.set(data.waitOrderNum > 0);
                            contentPOJO.count.set(data.waitOrderNum <= 99 ? String.valueOf(data.waitOrderNum) : "99+");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }

                data.isShowContent.set(data.content != null);

                if (mCommonEntry != null) {

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommonEntry.getLayoutParams();
                    layoutParams.setMargins(DisplayUtil.dipToPixel(data.style.left / 2),
                            DisplayUtil.dipToPixel(data.style.top / 2),
                            DisplayUtil.dipToPixel(data.style.right / 2),
                            DisplayUtil.dipToPixel(data.style.bottom / 2));
                    mCommonEntry.setVerticalSpace(DisplayUtil.dipToPixel(data.style.verticalSpace / 2));
                    if (data.content == null || data.content.size() >= data.style.getRow()) {
                        mCommonEntry.setRowNum(data.style.getRow());
                    } else {
                        if (data.content.size() == 0) {
                            mCommonEntry.setRowNum(1);
                        } else {
                            mCommonEntry.setRowNum(data.content.size());
                        }
                    }

                }

                String versionName = AppUtil.getVersionName();
                // 设置本地Icon
                JSONObject localJson = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY_LOCAL_ICON);
                List<WorkbenchCommonSpacexLocalIconData> localIconDatas = null;
                if (localJson != null && localJson.containsKey(SUB_DATA_KEY) && !TextUtils.isEmpty(localJson.get(SUB_DATA_KEY).toString())) {
                    localIconDatas = JSONObject.parseArray(localJson.get(SUB_DATA_KEY).toString(), WorkbenchCommonSpacexLocalIconData.class);
                }

                List<WorkbenchCommonSpacexContentPOJO> contentPOJOList_S = new ArrayList<>();
                for (WorkbenchCommonSpacexContentPOJO contentPOJO : data.content) {
                    if (WorkbenchUtils.getInstance().checkVers(versionName, contentPOJO.maxVers, contentPOJO.miniVers)) {
                        contentPOJO.setStyle(localIconDatas, versionName);
                        contentPOJOList_S.add(contentPOJO);
                    }
                }

                data.isExtraData = data.style.isExtraData;

                data.content = contentPOJOList_S;
                return;
            }

            mHost.setVisibility(View.GONE);
        }
    }

    private void setWorkbenchCommonStyle(Map styles) {
        if (mWorkbenchCommonStyle == null) {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) styles.get("left")) ? 0 : Integer.parseInt((String) styles.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) styles.get("right")) ? 0 : Integer.parseInt((String) styles.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) styles.get("top")) ? 0 : Integer.parseInt((String) styles.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) styles.get("bottom")) ? 0 : Integer.parseInt((String) styles.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) styles.get("row")) ? 0 : Integer.parseInt((String) styles.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) styles.get("verticalSpace")) ? 0 : Integer.parseInt((String) styles.get("verticalSpace"));
        mWorkbenchCommonStyle.title = String.valueOf(styles.get("title"));
        mWorkbenchCommonStyle.subTitle = String.valueOf(styles.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = String.valueOf(styles.get("titleClickUrl"));

        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(styles.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(styles.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(styles.get("isExtraData")));
        mIsExtraData = mWorkbenchCommonStyle.isExtraData;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listRecyclerItemClickEvent) {
        final String xPath = listRecyclerItemClickEvent.getXPath();
        if (TextUtils.isEmpty(xPath)) {
            return;
        }
        if ("$content".equals(xPath)) {
            WorkbenchCommonSpacexContentPOJO workbenchCommonSpacexContentPOJO = (WorkbenchCommonSpacexContentPOJO) listRecyclerItemClickEvent.getListAdapter().getItemData();

            if (!TextUtils.isEmpty(workbenchCommonSpacexContentPOJO.homeUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(workbenchCommonSpacexContentPOJO.homeUrl)) {

                Uri uri = appendUriQuery(workbenchCommonSpacexContentPOJO.homeUrl, "spm", mRocComponent.getSpmc());
                Nav.from(null).to(uri);
            }
        }
    }
}
