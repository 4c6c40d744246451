/*
 * Paged recommendation list that loads over MTOP and falls back to a BackupStore cache.
 * createDomainModel builds the request with an extraParam JSON, and getDomainModel adds the
 * current ActiveRecHelper fields to it on every call. getCacheKey derives its key from that same
 * request, so the key follows those fields. The first non-empty load is written to the cache in
 * the background, and the no-data, empty and no-network paths read it back before posting NO_DATA
 * or NO_NET. It also hides the previous pop-up view on each OfferMoreClickEvent and leaves the
 * EventBus in onDestroy.
 */
package com.alibaba.wireless.guess.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListModelSupport;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultIndexPaging;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.guess.GuessInit;
import com.alibaba.wireless.guess.activeRec.ActiveRecHelper;
import com.alibaba.wireless.guess.data.GuessHeaderModel;
import com.alibaba.wireless.guess.event.OfferMoreClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class NewRecommendComponent extends CTPagingListComponent {


    /**
     * Set after the first cache write, so later loads on the same instance do not write the cache
     * again.
     */
    private boolean hasCacheListData;
    /**
     * A null or empty value makes the header use its default color.
     */
    private String titleColor = null;
    private boolean hasHeader = true;
    /**
     * The view from the latest OfferMoreClickEvent, hidden when the next one arrives.
     */
    private View mPopLayout = null;
    public NewRecommendComponent(Context context) {
        super(context);
        // Undone by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * extraParam is a JSON string of the last search word, the member id and the debug flag. It is
     * put into the page options before MtopApiBuilder turns the data binding and those options
     * into the request.
     */
    @Override
    public BaseModelSupport createDomainModel() {
        JSONObject info = JSONObject.parseObject(mRocComponent.getDataBinding());
        Map<String, String> pageOption = null;
        if (mComponentContext != null && mComponentContext.getPageContext() != null) {
            pageOption = mComponentContext.getPageContext().getOption();
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("lastSearchWord", getLastSearchKey());
        paramsMap.put("memberId", LoginStorage.getInstance().getMemberId());
        paramsMap.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));

        // pageOption falls back to an empty map when no page context provides one.
        if (pageOption == null) {
            pageOption = new HashMap<String, String>();
        }
        pageOption.put("extraParam", JSON.toJSONString(paramsMap));
        MtopApi mtopApi = MtopApiBuilder.build(info, pageOption);
        mtopApi.responseClass = ListResponseData.class;
        return new ListModelSupport(mtopApi);
    }

    /**
     * Re-parses extraParam on each call and writes it back as a string. When
     * ActiveRecHelper.actNameEncode is set, the act fields and unexposed items are added, so the
     * next request and the cache key carry them. Any exception is printed and the model is still
     * returned.
     */
    @Override
    public BaseModelSupport getDomainModel() {
        BaseModelSupport baseModelSupport = super.getDomainModel();
        try {
            if (baseModelSupport instanceof ListModelSupport) {
                ListModelSupport listSupport = (ListModelSupport) baseModelSupport;
                MtopApi mtopApi = listSupport.getApi();
                if (mtopApi != null) {
                    String extraParamStr = (String) mtopApi.get("extraParam");
                    JSONObject jsonObject = JSON.parseObject(extraParamStr);
                    if (!TextUtils.isEmpty(ActiveRecHelper.actNameEncode)) {
                        jsonObject.put("actType", ActiveRecHelper.actType);
                        jsonObject.put("actNameEncode", ActiveRecHelper.actNameEncode);
                        jsonObject.put("actTrigger", ActiveRecHelper.actTrigger);
                        jsonObject.put("restItemStr", ActiveRecHelper.unExposedStr);
                    }
                    mtopApi.put("extraParam", jsonObject.toJSONString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseModelSupport;
    }

    /**
     * Reads the isRecSupportAI page option; a missing value or any exception gives false.
     */
    private boolean isSupportAI() {
        try {
            if (mComponentContext != null && mComponentContext.getPageContext() != null) {
                Map<String, String> pageOption = mComponentContext.getPageContext().getOption();
                return Boolean.parseBoolean(pageOption.get("isRecSupportAI"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the last segment of the stored keyword string split on the separator; e.g. "a" +
     * separator + "b" yields "b". An empty or missing value gives an empty string.
     */
    private static String getLastSearchKey() {
        String lastSearchKey = "";
        SharedPreferences sh = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_SEARCH_WORD"
                , Context.MODE_PRIVATE);
        String searchKeywords = sh.getString("KEY_STR_SHARE_SEARCH_WORD_0", "");
        if (searchKeywords.length() > 0) {
            String[] keywords = searchKeywords.split("_88_99_00_");
            if (keywords.length > 0) {
                lastSearchKey = keywords[keywords.length - 1];
            }
        }
        return lastSearchKey;
    }


    /**
     * 关闭猜你喜欢预料浮层
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OfferMoreClickEvent offerMoreClickEvent) {
        // Hides the previously tracked view before remembering the new one, so each event hides
        // the view from the event before it.
        if(mPopLayout != null){
            mPopLayout.setVisibility(View.GONE);
        }

        mPopLayout = offerMoreClickEvent.clickView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mPopLayout = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置标题字体颜色
     */
    public void setTitleColor(String colorCode) {
        // Read only when createHeaderComponent runs, so it must be set before the header is built.
        this.titleColor = colorCode;
    }


    /**
     * 是否展示头部
     */
    public void setHasHeader(boolean hasHeader) {
        // Read only when createHeaderComponent runs, so it must be set before the header is built.
        this.hasHeader = hasHeader;
    }


    @Override
    protected RocUIComponent<GuessHeaderModel> createHeaderComponent() {
        if (!hasHeader) {
            // Turning headers off yields no header component at all.
            return null;
        }
        return new NewRecommendHeaderComponent(AppUtil.getApplication(), titleColor);
    }

    @Override
    public void loadListData() {
        // Setting GuessInit.requestFromNet forces a network request; otherwise cached data, if
        // present, is shown instead of making a request.
        if (GuessInit.requestFromNet) {
            super.loadListData();
            return;
        }
        Object cahceData = BackupStore.getInstance().getCache(getCacheKey());
        if (cahceData != null) {
            super.onLoadData(cahceData, true);
        } else {
            super.loadListData();
        }
    }


    @Override
    protected void onLoadData(final Object obj) {
        final String cacheKey = getCacheKey();
        super.onLoadData(obj);
        if (!TextUtils.isEmpty(cacheKey)) {
            // Writes only when the key is non-empty, the paging holds at least one item and
            // nothing has been cached yet. The flag is set at once on this thread, so a load
            // arriving before the background write finishes does not queue another write.
            if (mPaging != null && mPaging.getCurrentItemNum() != 0 && !hasCacheListData) {
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        BackupStore.getInstance().putCache(cacheKey, obj);
                    }
                });
                hasCacheListData = true;
            }
        }

    }

    @Override
    protected void onNoData() {
        Log.a("guess_you_like", "get_list_data_NO_DATA");

        // Without a key there is nothing to fall back to. With one, cached data is loaded, and
        // NO_DATA is posted only if the cache is empty too.
        final String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            if (mEventBus != null) {
                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        } else {
            Object cahceData = BackupStore.getInstance().getCache(cacheKey);
            if (cahceData != null) {
                super.onLoadData(cahceData, true);
            } else {
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }
        }
    }

    @Override
    protected void onNoNet() {
        Log.a("guess_you_like", "get_list_data_NO_NET");

        // Acts only while no item is loaded yet; once the list has items, a lost network leaves
        // them as they are.
        if (mPaging == null || mPaging.getCurrentItemNum() != 0) {
            return;
        }
        final String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            if (mEventBus != null) {
                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            }
        } else {
            Object cahceData = BackupStore.getInstance().getCache(cacheKey);
            if (cahceData != null) {
                super.onLoadData(cahceData, true);
            } else {
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
            }
        }
    }

    @Override
    protected void onLoadDataEmpty() {
        // An empty response takes the same cache-or-NO_DATA path.
        onNoData();
    }

    /**
     * The key is API_NAME + VERSION + tab + scene + extraParam text, with a missing tab or scene
     * counted as empty; e.g. tab "t1", no scene and extraParam "{}" give API_NAME + VERSION +
     * "t1{}". It goes through getDomainModel, so extraParam already holds the active-rec fields.
     */
    private String getCacheKey() {
        ListModelSupport listModelSupport = (ListModelSupport) getDomainModel();
        MtopApi api = listModelSupport.getApi();

        Object tab = api.get("tab");
        String tabStr = (TextUtils.isEmpty((String) tab) ? "" : (String) tab);
        Object scene = api.get("scene");
        String sceneStr = TextUtils.isEmpty((String) scene) ? "" : (String) scene;
        Object extraParam = api.get("extraParam");
        String extraParamStr = extraParam instanceof JSONObject ? JSON.toJSONString(extraParam) : String.valueOf(extraParam);
        String keyStr = tabStr + sceneStr + extraParamStr;

        if (TextUtils.isEmpty(keyStr)) {
            return "";
        } else {
            return api.API_NAME + api.VERSION + keyStr;
        }
    }

    /**
     * Returns 1 when paging is not a DefaultIndexPaging.
     */
    public int getCurrentPageIndex() {
        if (mPaging instanceof DefaultIndexPaging) {
            DefaultIndexPaging paging = (DefaultIndexPaging) mPaging;
            return paging.getCurrPageIndex();
        }
        return 1;
    }
}
