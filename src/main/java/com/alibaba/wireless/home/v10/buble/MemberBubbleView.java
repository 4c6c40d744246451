/*
 * Fetches a home bubble from an mtop service as soon as it is constructed and shows it inside the
 * given container. The network callback checks the response, parses dynamicData into a BubbleBean
 * and posts handleData, which picks a layout by externalComponentType and schedules a five-second
 * auto-hide. Auto-hide, the type2 tap, yes/no and removeView each hide the container and set
 * parentView to null. Auto-hide, the type2 tap and removeView check parentView first, so after a
 * dismissal they report nothing. Exposure, clicks and dismissals go to UserActionReportHelper with
 * bizData as the payload.
 */
package com.alibaba.wireless.home.v10.buble;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.aksearch.uikit.SearchAppBarLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class MemberBubbleView implements SearchAppBarLayout.Delegate {

    public static final String BUBBLE_STYLE_TYPE1 = "type1";
    public static final String BUBBLE_STYLE_TYPE2 = "type2";
    public static final String BUBBLE_STYLE_TYPE3 = "type3";
    public static final String BUBBLE_STYLE_TYPE4 = "type4";
    private static final String TAG = "MemberBubbleViewTAG";
    protected Context context;

    protected ViewGroup parentView;
    /**
     * Stays null until a usable response arrives, so removeView does nothing before then.
     */
    protected BubbleContext bubbleContext;

    public MemberBubbleView(Context context, ViewGroup parentView) {
        this.parentView = parentView;
        this.context = context;
        initView();
    }

    private void initView() {
        // Existing children are removed before the request, so an earlier bubble in the same
        // container is cleared even if this request shows nothing.
        parentView.removeAllViews();
        getBubbleData();
    }

    @Override
    public void onAppBarOffsetChanged() {
        removeView();
    }

    private void getBubbleData() {

        MtopApi mtopApi = new MtopApi();
        // The request asks the GetLaunchDataService component for method execute with spm
        // home.bubble. This view sends it once, from the constructor.
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "GetLaunchDataService:GetLaunchDataService");
        mtopApi.put("methodName", "execute");
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("spm", "home.bubble");
        mtopApi.put("params", dataMap);//可以是String 或是普通map
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest bubbleRequest = new NetRequest(mtopApi, MtopResponseData.class);
        netService.asynConnect(bubbleRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Anything other than a successful API result with MtopResponseData data is only
                // logged, and nothing is shown.
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null && netResult.getData() instanceof MtopResponseData) {
                    MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                    com.alibaba.wireless.core.util.Log.d(TAG, mtopResponseData.toString());
                    if (mtopResponseData.getData() == null) {
                        return;
                    }
                    // bizData and trackInfo must both be JSON objects; otherwise no bubble is
                    // shown and nothing is reported.
                    if (!(mtopResponseData.getData().get("bizData") instanceof JSONObject) || !(mtopResponseData.getData().get("trackInfo") instanceof JSONObject)) {
                        return;
                    }
                    JSONObject bizData = (JSONObject) mtopResponseData.getData().get("bizData");
                    JSONObject dynamicData = bizData.getJSONObject("dynamicData");
                    if (dynamicData == null || dynamicData.size() == 0) {
                        return;
                    }
                    // dynamicData is turned back into JSON text and parsed into a BubbleBean, so
                    // its keys must match the bean's property names.
                    BubbleBean bubbleBean = JSONObject.parseObject(dynamicData.toJSONString(), BubbleBean.class);
                    JSONObject trackInfo = (JSONObject) mtopResponseData.getData().get("trackInfo");
                    // Stored in the field so removeView can report with it. The posted Runnable
                    // reads this field when it runs, not a copy.
                    bubbleContext = new BubbleContext(bizData, bubbleBean, trackInfo);
                    // Views are touched only inside this posted Runnable, not in the network
                    // callback itself.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            handleData(bubbleContext);
                        }
                    });

                } else {

                    com.alibaba.wireless.core.util.Log.d(TAG, "netDataFailed");
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

        });
    }

    private void handleData(BubbleContext bubbleContext) {
        // parentView is null if removeView ran between the response and this posted call; then
        // nothing is shown.
        if (parentView != null) {
            // The container is made visible before the type check, so an empty type leaves it
            // visible and empty, with no auto-hide scheduled.
            parentView.setVisibility(View.VISIBLE);
            String externalComponentType = bubbleContext.bubbleBean.getExternalComponentType();
            if (TextUtils.isEmpty(externalComponentType)) {
                Log.e(TAG, "type 为空");
                return;
            }
            // Matching is exact. "type1" reports exposure only, "type2" uses the detail layout,
            // and every other value, including unknown ones, uses the yes/no layout.
            if (externalComponentType.equals(BUBBLE_STYLE_TYPE1)) {
                handleType1(bubbleContext);
            } else if (externalComponentType.equals(BUBBLE_STYLE_TYPE2)) {
                handleType2(bubbleContext);
            } else {
                handleType34(bubbleContext);
            }
            // 5秒后自动隐藏气泡
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports autoDismiss only if no tap or app bar change dismissed the bubble
                    // during the 5000 ms.
                    if (parentView != null) {
                        parentView.setVisibility(View.GONE);
                        parentView = null;
                        UserActionReportHelper.report("", UserActionReportHelper.EventType.autoDismiss, "UserIdentityDataUpstream", bubbleContext.bizData);
                    }
                }
            }, 5000);
        }

    }

    /**
     * Nothing is inflated for this type, so the container is visible but empty until the
     * auto-hide.
     */
    private void handleType1(BubbleContext bubbleContext) {
        // 轻互动组件 text类型，"轻互动_弹窗曝光管理-text"
        UserActionReportHelper.report("", UserActionReportHelper.EventType.expose, "UserIdentityDataUpstream", bubbleContext.bizData);
    }

    private void handleType2(BubbleContext bubbleContext) {
        UserActionReportHelper.report("", UserActionReportHelper.EventType.expose, "UserIdentityDataUpstream", bubbleContext.bizData);
        // Inflating with parentView as root attaches the layout to it and returns parentView
        // itself, so the lookups below search the whole container.
        ViewGroup bubbleLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.v10_member_bubble_detail, parentView);
        TextView textView = bubbleLayout.findViewById(R.id.member_bubble_icon_detail);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is hidden and parentView cleared before navigating, so only the
                // first tap navigates and reports click_jump.
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                    Nav.from(null).to(Uri.parse(bubbleContext.bubbleBean.getLinkUrl()));
                    UserActionReportHelper.report("", UserActionReportHelper.EventType.click_jump, "UserIdentityDataUpstream", bubbleContext.bizData);
                }
            }
        });
        TextView textPartView = bubbleLayout.findViewById(R.id.member_bubble_main_text);
        String mainCate = bubbleContext.bubbleBean.getMainCate();
        String titleDesc = bubbleContext.bubbleBean.getTitleDesc();
        if (titleDesc == null) {
            titleDesc = "";
        }
        // A null mainCate becomes the text "null". The bold span starts after titleDesc, and a
        // null titleDesc is treated as empty.
        SpannableStringBuilder style = new SpannableStringBuilder(titleDesc + mainCate);
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), titleDesc.length(), style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textPartView.setText(style);
    }

    private void handleType34(BubbleContext bubbleContext) {
        UserActionReportHelper.report("", UserActionReportHelper.EventType.expose, "UserIdentityDataUpstream", bubbleContext.bizData);
        ViewGroup bubbleLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.v10_member_bubble_pick, parentView);
        TextView textView = bubbleLayout.findViewById(R.id.member_bubble_main_text);
        String mainCateweb = bubbleContext.bubbleBean.getMainCate();
        if (mainCateweb == null) {
            mainCateweb = "";
        }
        // titleDesc is not defaulted here, so a null titleDesc becomes the text "null" after
        // mainCate.
        String titleDesc = bubbleContext.bubbleBean.getTitleDesc();
        SpannableStringBuilder style = new SpannableStringBuilder(mainCateweb + titleDesc);
        // Only mainCate is bold, characters 0 to its length; a null mainCate is treated as empty.
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, mainCateweb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        TextView yes = bubbleLayout.findViewById(R.id.member_bubble_icon_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendUserDataUp runs before the report, so bizData already holds this answer (1
                // for yes) when click_only is sent.
                sendUserDataUp(bubbleContext, 1);
                UserActionReportHelper.report("", UserActionReportHelper.EventType.click_only, "UserIdentityDataUpstream", bubbleContext.bizData);
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                }
            }
        });
        TextView no = bubbleLayout.findViewById(R.id.member_bubble_icon_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as yes, with confirmStatus 0.
                sendUserDataUp(bubbleContext, 0);
                UserActionReportHelper.report("", UserActionReportHelper.EventType.click_only, "UserIdentityDataUpstream", bubbleContext.bizData);
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                }
            }
        });
    }

    /**
     * Does nothing before a usable response arrives or after any earlier dismissal; otherwise it
     * hides the container and reports close.
     */
    public void removeView() {
        if (parentView != null && bubbleContext != null) {
            parentView.setVisibility(View.GONE);
            parentView = null;
            UserActionReportHelper.report("", UserActionReportHelper.EventType.close, "UserIdentityDataUpstream", bubbleContext.bizData);
        }
    }

    /**
     * Writes identityType, categoryId and the 0/1 answer into bizData under "userData", replacing
     * any earlier answer. The report calls that follow send it because they pass this same bizData
     * object.
     */
    private void sendUserDataUp(BubbleContext bubbleContext, int confirmStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("identityType", bubbleContext.bubbleBean.getIdentityType());
        map.put("categoryId", bubbleContext.bubbleBean.getCategoryId());
        map.put("confirmStatus", String.valueOf(confirmStatus));
        bubbleContext.bizData.put("userData", map);
    }


    /**
     * Groups the response's bizData, the parsed bean and trackInfo so that the deferred handlers
     * and removeView share one set. sendUserDataUp changes bizData in place.
     */
    private static class BubbleContext {
        JSONObject bizData;
        BubbleBean bubbleBean;
        JSONObject trackInfo;

        public BubbleContext(JSONObject bizData, BubbleBean bubbleBean, JSONObject trackInfo) {
            this.bizData = bizData;
            this.bubbleBean = bubbleBean;
            this.trackInfo = trackInfo;
        }

        public JSONObject getBizData() {
            return bizData;
        }

        public void setBizData(JSONObject bizData) {
            this.bizData = bizData;
        }

        public BubbleBean getBubbleBean() {
            return bubbleBean;
        }

        public void setBubbleBean(BubbleBean bubbleBean) {
            this.bubbleBean = bubbleBean;
        }

        public JSONObject getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(JSONObject trackInfo) {
            this.trackInfo = trackInfo;
        }
    }
}
