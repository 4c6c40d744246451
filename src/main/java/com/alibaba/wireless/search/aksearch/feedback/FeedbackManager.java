/*
 * Coordinates submission of search feedback through static methods and static state. upload
 * optionally captures a screenshot of a view and uploads it, then calls uploadFeedback with the
 * image URL, or with null if there is no bitmap or the upload fails or is cancelled.
 * uploadFeedback runs on a thread pool: it pulls the request id, page number and page size out of
 * the card's tracking data and builds one OfferIssue. It fills a submit request from the current
 * tab's filter model, sends it asynchronously, records a click event and resets. reset clears the
 * global show flag and posts EventBus events to the result page.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.fileuploader.FileUploadListener;
import com.alibaba.wireless.fileuploader.FileUploader;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;
import com.alibaba.wireless.search.aksearch.feedback.model.OfferIssue;
import com.alibaba.wireless.search.aksearch.feedback.request.CommonData;
import com.alibaba.wireless.search.aksearch.feedback.request.FeedbackMotivationRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.FeedbackMotivationResponse;
import com.alibaba.wireless.search.aksearch.feedback.request.SubmitFeedbackRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.SubmitFeedbackResponse;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultFloatingViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackManager {
    private static final String TAG = "FeedbackManager";
    /**
     * Global switch read by the bind handler to show or hide every offer overlay; reset sets it
     * back to false.
     */
    public static boolean IS_SHOW_FEEDBACK = false;
    /**
     * Scenario sent with both the selection request and the submit request; it defaults to
     * "mainSearch" until setSetScenario replaces it.
     */
    private static String sScenario = "mainSearch";
    /**
     * Set only while null, from the first submitted offer's sessionId, so that value is reused for
     * every later submission in the process.
     */
    private static String sSessionId;
    public static void setSetScenario(String scenario) {
        sScenario = scenario;
    }

    public static String getScenario() {
        return sScenario;
    }


    /**
     * If there is no model or no cause was selected, the panel is reset and nothing is sent.
     */
    public static void upload(View view, FeedbackModel feedbackModel) {
        if (feedbackModel == null || !feedbackModel.hasSelectedCauses()) {
            reset();
            return;
        }
        // A screenshot is taken only when a view is given and the model asks for one; otherwise
        // feedback is submitted without an image.
        if (view != null && feedbackModel.isUploadScreenshot()) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap screenBitmap = view.getDrawingCache();
            // If the drawing cache yields no bitmap, submission goes ahead without an image.
            if (screenBitmap == null) {
                uploadFeedback(feedbackModel, null);
                return;
            }
            // Each terminal callback (success, failure or cancel) leads to one submission; only
            // success passes the uploaded image URL.
            FileUploadListener fileUploadListener = new FileUploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSucceed(String url) {
                    Log.d(TAG, "onSucceed:" + url);
                    uploadFeedback(feedbackModel, url);
                }

                @Override
                public void onFailed(String errorInfo) {
                    Log.d(TAG, "onFailed:" + errorInfo);
                    uploadFeedback(feedbackModel, null);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onCanceled() {
                    Log.d(TAG, "onCanceled");
                    uploadFeedback(feedbackModel, null);
                }

            };
            // Uploads with the logged-in member id; the result comes back through the listener
            // above.
            FileUploader.upload(screenBitmap, fileUploadListener, LoginStorage.getInstance().getMemberId(), null);
            screenBitmap.recycle();
            view.setDrawingCacheEnabled(false);
        } else {
            uploadFeedback(feedbackModel, null);
        }
    }


    /**
     * Runs off the calling thread; imageAddress may be null, in which case the issue and the
     * request carry no image.
     */
    private static void uploadFeedback(final FeedbackModel feedbackModel, final String imageAddress) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<OfferIssue> submitFeedbackModels = new ArrayList<OfferIssue>();
                StringBuilder itemIdBuilder = new StringBuilder();
                // Defaults of "" and -1 mean "not found" and are sent as they are if the tracking
                // data lacks those keys.
                String lastQueryRequestId = "";
                int beginPage = -1;
                int pageSize = -1;
                DinamicComponentData dinamicComponentData = feedbackModel.getDinamicComponentData();
                if (dinamicComponentData.containsKey("trackInfo")) {
                    JSONObject trackInfo = dinamicComponentData.getJSONObject("trackInfo");
                    String expoData = trackInfo.getString("expoData");
                    // expoData is a '^'-separated list of key@value tokens. For example
                    // "request_id@abc^page_num@2^page_size@20" yields lastQueryRequestId "abc",
                    // beginPage 2 and pageSize 20. Both request_id and requestId are accepted, and
                    // a later match overwrites an earlier one.
                    String[] split = expoData.split("\\^");
                    // A parse error, such as "page_num@x", is logged and ends the scan, keeping
                    // whatever values were found before it.
                    try {
                        for (String aSplit : split) {
                            if (aSplit.startsWith("request_id@")) {
                                String[] split1 = aSplit.split("@");
                                lastQueryRequestId = split1[1];
                            }
                            else if (aSplit.startsWith("requestId@")) {
                                String[] split1 = aSplit.split("@");
                                lastQueryRequestId = split1[1];
                            }else if (aSplit.startsWith("page_num@")) {
                                String[] split1 = aSplit.split("@");
                                beginPage = Integer.parseInt(split1[1]);
                            }else if (aSplit.startsWith("page_size@")) {
                                String[] split1 = aSplit.split("@");
                                pageSize = Integer.parseInt(split1[1]);
                            }
                            // The scan stops once all three values have been found.
                            if (!TextUtils.isEmpty(lastQueryRequestId)&&beginPage>-1&&pageSize>-1) {
                                break;
                            }
                        }
                    }catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                OfferPOJO offer = feedbackModel.getOfferPOJO();
                if (offer != null) {

                    // The tracking item id is the offer id followed by a semicolon, for example
                    // "123;".
                    itemIdBuilder.append(offer.offerId).append(";");


                    OfferIssue submitFeedbackModel = new OfferIssue();
                    submitFeedbackModel.setOfferId(offer.offerId);
                    submitFeedbackModel.setSelectedCause(feedbackModel.getFormattedSelectedCauses());
                    submitFeedbackModel.setContent(feedbackModel.getFeedbackInputCauses());
                    submitFeedbackModel.setImageAddress(imageAddress);
                    submitFeedbackModel.setLastQueryRequestId(lastQueryRequestId);
                    submitFeedbackModel.setBeginPage(beginPage);
                    submitFeedbackModel.setPageSize(pageSize);
                    if (sSessionId==null) {
                        sSessionId = offer.sessionId;
                    }
                    submitFeedbackModels.add(submitFeedbackModel);
                }

                // The current tab's filter model supplies the app name, keywords, city and
                // province for the request.
                FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode());

                SubmitFeedbackRequest submitFeedbackRequest = new SubmitFeedbackRequest(filterModel.appName, sScenario);
                submitFeedbackRequest.setQuery(filterModel.keywords);
                submitFeedbackRequest.setCity(filterModel.city);
                submitFeedbackRequest.setProvince(filterModel.province);
                // Issues are sent as a JSON array string; with no offer the list is empty and
                // serializes as "[]".
                submitFeedbackRequest.setIssuesStr(JSON.toJSONString(submitFeedbackModels));
                submitFeedbackRequest.setLastQueryRequestId(lastQueryRequestId);
                // The same extracted id is sent both as the last query request id and as the
                // request id.
                submitFeedbackRequest.setRequestId(lastQueryRequestId);
                submitFeedbackRequest.setSessionId(sSessionId);
                submitFeedbackRequest.setImageAddress(imageAddress);
                // The Wi-Fi address is sent as the client IP.
                String wifiAddress = NetworkUtil.getWifiAddress(AppUtil.getApplication());
                submitFeedbackRequest.setClientIp(wifiAddress);
                // When data arrives, a logged-in user gets the server's motivation text through
                // getMotivation; anyone else sees the fixed confirmation toast.
                new AliApiProxy().asyncApiCall(submitFeedbackRequest, SubmitFeedbackResponse.class, new V5RequestListener<CommonData>() {
                    @Override
                    public void onUIProgress(Object source, String key, int progress, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object source, CommonData commonData) {
                        if (!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
                            getMotivation();
                        } else {
                            ToastUtil.showToast("反馈已提交\n感谢您的支持");
                        }
                    }
                });
                // The click is tracked as soon as the call is started, without waiting for the
                // response.
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("userid", submitFeedbackRequest.getUserId());
                params.put("itemid", itemIdBuilder.toString());
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                params.put("requestId", lastQueryRequestId);
                DataTrack.getInstance().viewClick("", "searchFeedbackSubmitClick", params);
                // Clears the model's selections and typed text and hides the overlays; the request
                // has already been built, so clearing does not affect what is sent.
                reset(feedbackModel);
            }
        });

    }

    /**
     * Uses the cached API call; it shows the server's motivation content when it is non-empty,
     * otherwise the fixed confirmation toast.
     */
    private static void getMotivation() {

        new AliApiProxy().asyncApiCacheCall(new FeedbackMotivationRequest(), FeedbackMotivationResponse.class, new V5RequestListener<FeedbackMotivationResponse.MotivationData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object source, FeedbackMotivationResponse.MotivationData motivationData) {
                if (motivationData!=null && !TextUtils.isEmpty(motivationData.content)) {
                    ToastUtil.showToast(motivationData.content);
                }else {
                    ToastUtil.showToast("反馈已提交\n感谢您的支持");
                }
            }
        });
    }

    /**
     * Clears the selected causes and the typed text before the global reset, so a reopened dialog
     * starts empty.
     */
    public static void reset(FeedbackModel feedbackModel) {
        feedbackModel.getFeedbackSelectionModels().clear();
        feedbackModel.setFeedbackInputCauses("");
        reset();
    }

    /**
     * Sets the global flag to false so later binds hide the overlays, then posts a floating-view
     * event and a list event for the result page to react to.
     */
    public static void reset() {
        IS_SHOW_FEEDBACK = false;
        ResultFloatingViewEvent resultFloatingViewEvent = new ResultFloatingViewEvent(true, true);
        EventBus.getDefault().post(resultFloatingViewEvent);

        ResultListEvent resultListEvent = new ResultListEvent(true);
        EventBus.getDefault().post(resultListEvent);
    }

    /**
     * Builds "spmA.spmB"; if spmB contains dots, only its second segment is kept, for example
     * "a.b.c" becomes "b".
     */
    private static String getSpm() {
        String pageName = PageUtil.getPageName();
        String spmB = SpmDataCenter.getInstance().getSpmB(pageName);
        if (spmB.contains(".")) {
            String[] split = spmB.split("\\.");
            spmB = split[1];
        }

        return SpmDataCenter.getInstance().getSpmA() + "." + spmB;
    }
}
