/*
 * Handles one template event whose JSON argument names its action in action.actionName. The
 * actions are toggling a like through FeedRepository and writing the new count and state back into
 * the bound data, opening an inquiry chat, starting the share screen, posting a seller report
 * event, or navigating to a URL. The like, inquire, share and report actions also record a click,
 * with tracking arguments built by getUtArgs; the like records it only after its request succeeds.
 * Handling needs a DinamicContext user context, bound data and a root view. An exception while
 * handling is swallowed and, in debug builds only, shown as a toast and a stack trace.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.repository.FeedRepository;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXAMShortVideoEventEventHandler extends DXAbsEventHandler {
   public static final  long DX_EVENT_AMSHORTVIDEOEVENT = -7465665672686112856l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);

    }
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Returns early unless the user context is a DinamicContext, because the like flow uses it
        // to push edited data back.
        if (context == null || !(context.getDxUserContext() instanceof DinamicContext)){
            return;
        }
        DinamicContext dinamicContext = (DinamicContext) context.getDxUserContext();

        try {
            // The template's bound data; the like callback edits it in place before it re-renders.
            JSONObject orgdata = context.getData();
            View rootView = context.getRootView();
            if(orgdata == null || rootView == null){
                return;
            }

            if(args != null && args.length > 0){
                if (args[0] instanceof JSONObject) {
                    JSONObject object = (JSONObject) args[0];

                    // A missing action object makes getJSONObject return null, so the getString
                    // call throws and the catch below ends the event.
                    String actionName = object.getJSONObject("action").getString("actionName");
                    if(TextUtils.isEmpty(actionName)){
                        return;
                    }
                    switch (actionName){
                        case "AMShortVideoFavourEvent":
                            // getBoolean returns a Boolean, so a missing selected value throws on
                            // unboxing and aborts the event.
                            boolean hasFavored = object.getBoolean("selected");
                            String feedId = object.getString("feedId");
                            String authorLoginId = object.getString("authorLoginId");
                            // selected is the current state, so !hasFavored asks for the opposite:
                            // a like when unselected, an unlike when selected. The callback edits
                            // object and orgdata after the request returns.
                            FeedRepository.getInstance().likeFeed(!hasFavored, feedId, authorLoginId, new FeedRepository.Callback() {
                                @Override
                                public void onSuccess() {
                                    UTLog.pageButtonClickExt("short_video_like_feed",getUtArgs(object));
                                    // Adjusts the count by the change just made; for example,
                                    // favorCnt 10 becomes 11 on a like and 9 on an unlike; a missing
                                    // one counts as 0. A zero or lower count shows the default label
                                    // instead of a number.
                                    int num = hasFavored == false ? object.getIntValue("favorCnt")+1 : object.getIntValue("favorCnt")-1;
                                    object.put("favorCnt",num);
                                    object.put("buttonName", num>0 ? String.valueOf(num) : "点赞");
                                    object.put("selected",!hasFavored);
                                    // Puts the updated object in place of the first
                                    // rightSideData.iconList entry whose type matches. If no entry
                                    // matches, the list keeps its old entry.
                                    JSONArray jsonArray = orgdata.getJSONObject("rightSideData").getJSONArray("iconList");
                                    for(int i=0;i<jsonArray.size();i++){
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        if(object.getString("type").equals(item.getString("type"))) {
                                            jsonArray.set(i,object);
                                            break;
                                        }
                                    }
                                    // Pushes the edited data back to the view through the
                                    // DinamicContext taken at the start.
                                    UpdateDataUtils.updateData(orgdata, dinamicContext);
                                }

                                @Override
                                public void onFail() {
                                    ToastUtil.showToast("点赞失败");
                                }
                            });
                            break;
                        case "AMShortVideoInquireEvent": // 询盘
                            inquirePrice(object);
                            DataTrack.getInstance().viewClick("","short_video_inquire",getUtArgs(object));
                            break;
                        case "short_video_share_event": // 分享
                            share(rootView.getContext(), object);
                            DataTrack.getInstance().viewClick("","short_video_share",getUtArgs(object));
                            break;
                        case "AMShortVideoFactoryReportEvent": {// 举报
                            String sellerUserId = object.getString("sellerUserId");
                            // Posts the same event type and payload as
                            // DXAMShortVideoFactoryReportEventEventHandler.
                            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5037, sellerUserId));
                            DataTrack.getInstance().viewClick("","short_video_factory_report",getUtArgs(object));
						}
                            break;
						case "open_url":
							// A missing url makes Uri.parse throw, and the catch below swallows
							// it.
							Navn.from().to(Uri.parse(object.getString("url")));
							break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                ToastUtil.showToast("DXAMShortVideoEventEventHandler handleEvent error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds tracking arguments from feedId, from trackInfo.scm and from every uiTrackInfo entry
     * flattened in. A uiTrackInfo key named feedId or scm overwrites the earlier value. Missing
     * parts are skipped, values can be null, and if an exception is thrown the map keeps the
     * entries already put.
     */
    private HashMap<String,String> getUtArgs(JSONObject object){
        HashMap<String,String> map = new HashMap<>();
        if(object != null){
            try {
                map.put("feedId",object.getString("feedId"));
                JSONObject jsonObject = object.getJSONObject("trackInfo");
                if(jsonObject != null){
                    map.put("scm",jsonObject.getString("scm"));
                    if(jsonObject.getJSONObject("uiTrackInfo") != null){
                        JSONObject uiTrack = jsonObject.getJSONObject("uiTrackInfo");
                        for(String key : uiTrack.keySet()){
                            map.put(key,uiTrack.getString(key));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * With an offerId the chat opens on that offer and the offer fields go in both the URL and the
     * extras; without one it opens a seller-level chat. The offer title and picture URL are
     * URL-encoded; other values are concatenated without URL encoding.
     */
    private void inquirePrice(JSONObject object) {
        String offerId = object.getString("offerId");
        String offerTitle = object.getString("offerTitle");
        String offerPicUrl = object.getString("offerPicUrl");
        String offerPrice = object.getString("offerPrice");
        String sellerUserId = object.getString("sellerUserId");
        String clientID = object.getString("clientID");

        Intent extra = new Intent();
        // referrer is set on both branches; the offer extras are added only when an offer id is
        // present.
        extra.putExtra("referrer", "Offerdetail");

        // An empty offerId is treated like a null one.
        if(!TextUtils.isEmpty(offerId)){
            extra.putExtra("offerId", offerId);
            extra.putExtra("offerTitle", offerTitle);
            extra.putExtra("offerPicUrl", offerPicUrl);
            extra.putExtra("offerPrice", offerPrice);

            Navn.from().to(Uri.parse("http://chat.example/chat?siteid=cnalichn&itemid=" + offerId +
                            "&offerId=" + offerId +
                            "&clientID=" +clientID  +
                            "&offerPicUrl=" + Uri.encode(offerPicUrl) +
                            "&referrer=AMLive" +
                            "&offerTitle=" + Uri.encode(offerTitle) +
                            "&offerPrice=" + offerPrice +
                            "&sellerId=" + sellerUserId
                    ),
                    extra);
        }else{
            Navn.from().to(Uri.parse("http://chat.example/chat?siteid=cnalichn" +
                            "&&clientID=" +clientID  +
                            "&referrer=AMLive" +
                            "&sellerId=" + sellerUserId
                    ),
                    extra);
        }

    }

    /**
     * Fills a ShareModel from the object's share fields and starts the share activity by its
     * action name. setPackage limits the intent to this application's own package.
     */
    private void share(Context context, JSONObject object) {
        String shareUrl = object.getString("shareUrl");
        String shareTemplate = object.getString("shareTemplate");
        String shareContent = object.getString("shareContent");
        String shareTitle = object.getString("shareTitle");
        String coverImg = object.getString("coverImg");
        String fromWhere = "short_video";

        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(shareTitle);
        shareModel.setSharePicUrl(coverImg);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere(fromWhere);

        // The template is set only when it is non-empty; otherwise it is left unset.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);

        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        context.startActivity(intent);
    }
}
