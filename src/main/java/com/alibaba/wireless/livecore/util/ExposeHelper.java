/*
 * Builds UT tracking parameters for live offer items and either sends an exposure event at once or
 * attaches the parameters to a view's tags. It also rewrites the spm query parameter of a URL. The
 * two exposeComponent overloads set the offer's trackInfo.hasExposed flag, so later calls for the
 * same offer stop at their guard. exposeAddCart only reads that flag and never sets it.
 */
package com.alibaba.wireless.livecore.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.constants.TrackerConstants;

import java.util.HashMap;
import java.util.Set;

public class ExposeHelper {

    /**
     * Sends the exposure right away with a null view and the fixed name "offerListItem", after
     * building expo_data and spm fields from trackInfo.
     */
    public static void exposeComponent(LiveOfferData.Offer offer) {
        if (offer != null && offer.trackInfo != null && !offer.trackInfo.hasExposed) {
            // The flag is set before anything else, so a second call with the same offer returns
            // at the guard above.
            offer.trackInfo.hasExposed = true;

            HashMap<String, String> utParams = new HashMap();
            final String expoData = offer.trackInfo.expoData;
            if (!TextUtils.isEmpty(expoData)) {
                utParams.put("expo_data", expoData);
            }

            final String spmd = offer.trackInfo.spmd;
            if (!TextUtils.isEmpty(spmd)) {
                // spm-cnt and its source "roc" are added together, and only when spmd is
                // non-empty. Otherwise neither key is present.
                utParams.put("spm-cnt", spmd);
                utParams.put("spm-cnt-source", "roc");
            }

            DataTrack.getInstance().viewExpose(null, "offerListItem", 0L, utParams);
            offer.trackInfo.hasExposed = true;
        }
    }


    /**
     * Sends nothing itself: the name and the parameter map are stored on the view under
     * TrackerConstants tag keys. The view must be non-null whenever the guard passes.
     */
    public static void exposeComponent(View view, LiveOfferData.Offer offer, int index) {
        if (offer != null && offer.trackInfo != null && !offer.trackInfo.hasExposed) {
            offer.trackInfo.hasExposed = true;

            HashMap<String, String> utParams = new HashMap();
            final String expoData = offer.trackInfo.expoData;
            if (!TextUtils.isEmpty(expoData)) {
                utParams.put("expo_data", expoData);
            }

            final String spmd = offer.trackInfo.spmd;
            if (!TextUtils.isEmpty(spmd)) {
                utParams.put("spm-cnt", spmd);
                utParams.put("spm-cnt-source", "roc");
            }

            // hasTimeShifting is "true" exactly when the offer carries a selection object.
            if (null != offer.selection) {
                utParams.put("hasTimeShifting", "true");
            } else {
                utParams.put("hasTimeShifting", "false");
            }
            view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, "offerListItem");
            // The list position is stored as its decimal text, so index 3 becomes "3".
            utParams.put("indexOfList", index + "");
            view.setTag(TrackerConstants.VIEW_TAG_PARAM, utParams);
        }
    }

    /**
     * Because hasExposed is never set here, every call for a not-yet-exposed offer sends another
     * add-cart exposure. Once exposeComponent has run for the offer, this sends nothing.
     */
    public static void exposeAddCart(View view, LiveOfferData.Offer offer, int index) {
        if (offer != null && offer.trackInfo != null && !offer.trackInfo.hasExposed) {


            HashMap<String, String> utParams = new HashMap();
            final String expoData = offer.trackInfo.expoData;
            if (!TextUtils.isEmpty(expoData)) {
                utParams.put("expo_data", expoData);
            }

            final String spmd = offer.trackInfo.spmd;
            if (!TextUtils.isEmpty(spmd)) {
                utParams.put("spm-cnt", spmd);
                utParams.put("spm-cnt-source", "roc");
            }

            DataTrack.getInstance().viewExpose(null, "liveOfferListItem_AddCartButton", 0L, utParams);
        }
    }


    /**
     * 将 url 中的 spm 参数设置为 spmd 的值，没有则追加
     * @param url url
     * @param spmd spmd
     * @return uri
     */
    public static String appendUriQuery(String url, String spmd) {
        // An empty url or an empty spmd returns the url unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spmd)) {
            Uri uri = Uri.parse(url);
            // Example: "a?b=1" with spmd "x" becomes "a?b=1&spm=x".
            if (TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
                uri = uri.buildUpon()
                        .appendQueryParameter("spm", spmd)
                        .build();
            } else {
                // Rebuilds the whole query with spm replaced, so "a?spm=old&c=2" becomes
                // "a?spm=x&c=2". Names keep their first-seen order, but getQueryParameter returns
                // only the first value, so a repeated name keeps just one value.
                Set<String> names = uri.getQueryParameterNames();
                final Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String name : names) {
                    if ("spm".equals(name)) {
                        builder.appendQueryParameter(name, spmd);
                    } else {
                        builder.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }
                uri = builder.build();
            }
            return uri.toString();
        }
        return url;
    }

}
