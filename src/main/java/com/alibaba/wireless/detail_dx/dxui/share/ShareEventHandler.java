/*
 * Builds a ShareModel from the shareActionExt object under data, then starts the app's share
 * activity with it through an action intent limited to this app's package. genShareModel is public
 * and static, and the copy handler calls it too, so every call also logs a share button click.
 */
package com.alibaba.wireless.detail_dx.dxui.share;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class ShareEventHandler extends AbsDinamicEventHandler {
    /**
     * The "?" in this prefix is a placeholder that genShareModel replaces with the offer id.
     */
    private static final String OFFER_URL_PREFIX_NEW = "https://m.1688.com/offer/?.html";

    @Override
    public void handleEvent(View view, String eventName, Object params, Object object, Object dinamicContext) {
        super.handleEvent(view, eventName, params, object, dinamicContext);
        JSONObject jsonObject = (JSONObject) object;
        ShareModel model = genShareModel(jsonObject);

        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        // Setting the package limits intent resolution to activities inside this app.
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("shareModel", model);

        view.getContext().startActivity(intent);
    }

    public static ShareModel genShareModel(JSONObject jsonObject) {
        ShareModel model = new ShareModel();
        JSONObject o = jsonObject.getJSONObject("data").getJSONObject("shareActionExt");
        String companyName = o.getString("companyName");
        model.setShareTitle(o.getString("subject"));
        model.setShareContent(companyName);
        // templateUrl is set only when the key is present, so otherwise the model keeps its
        // default.
        if (o.containsKey("templateUrl")) {
            model.setTemplateUrl(o.getString("templateUrl"));
        }

        String skUrl = "";

        // A non-empty Sk adds an sk query parameter; for example, Sk "abc" gives
        // "?rpg-cnt=share.offerDetail&sk=abc".
        if (!TextUtils.isEmpty(o.getString("Sk"))) {
            skUrl = "?rpg-cnt=share.offerDetail&sk=" + o.getString("Sk");
        } else {
            skUrl = "?rpg-cnt=share.offerDetail";
        }

        String offerId = o.getString("offerId");
        UTLog.pageButtonClickExt("share", "offerId="+offerId);

        // For example, offerId "123" turns the prefix into a link ending in "123.html", followed
        // by the skUrl query string.
        String link = OFFER_URL_PREFIX_NEW.replace("?",offerId) + skUrl;
        model.setShareUrl(link);


        model.setSharePicUrl(o.getString("picUrl"));
        model.setCompanyName(companyName);
        model.setTypeQr("imgtext");
        model.setUseToken(true);
        model.setFromWhere("offerdetail");
        model.setBusinessId(offerId);
        // offerTag is optional, so the tag text is copied only when that object exists.
        JSONObject object = o.getJSONObject("offerTag");
        if (object != null) {
            model.setOfferTag(object.getString("tagContent"));
        }

        return model;
    }
}
