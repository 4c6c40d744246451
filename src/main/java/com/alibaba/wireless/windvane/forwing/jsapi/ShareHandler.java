/*
 * Bridges share requests from web pages to the native share flow through two entry points. execute
 * parses a JSON payload into a ShareModel, hands it to ShareHelper.share, and reports the outcome
 * back through the WVCallBackContext. handler dispatches on args[0]: "share" starts the share
 * activity directly with a model parsed from args[2], while "shareKeyImage" renders a layout into
 * a bitmap in convertViewToImage and starts the same activity with the bitmap attached. The page
 * name from "pn" or args[1] is kept in mPageName, and on the plain share path it becomes the
 * model's fromWhere value.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.AliWvToastHandler;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.ArrayList;
import java.util.List;

public class ShareHandler extends AliWvApiPlugin implements AliWvJsInterface {
    /**
     * Page name from the most recent request; every call to execute or handler overwrites it.
     */
    private String mPageName;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        
        // Any other action, or a null params string, skips straight to return true and never
        // invokes the callback.
        if (action.equals("shareToWeChat") && params != null) {
            JSONObject wxShareJson = JSON.parseObject(params);
            mPageName = wxShareJson.getString("pn");
            // content is a JSON string nested inside the outer JSON, so it is parsed a second
            // time; shareUrl, the picture URLs and the title all come from this inner object.
            JSONObject contentJson = JSONObject.parseObject(wxShareJson.getString("content"));
            String shareUrl = contentJson.getString("shareUrl");
            JSONObject newJson = new JSONObject();
            newJson.put("newurl", shareUrl);
            // The plugin's WebView is cast to AliWebView to reach its context, so execute assumes
            // it is attached to an AliWebView.
            Context mContext = ((AliWebView) mWebView).getWebViewContext();
            // Maps the inner JSON fields onto ShareModel properties by name.
            ShareModel model = JSONObject.toJavaObject(contentJson, ShareModel.class);
            if (!TextUtils.isEmpty(model.getSharePicUrl())) {
                // Picture URLs arrive as one comma-separated string: "a.jpg,b.jpg" becomes the
                // list ["a.jpg", "b.jpg"]. String.split drops trailing empty strings, so "a.jpg,"
                // yields a single entry.
                String[] urls = model.getSharePicUrl().split(",");
                List<String> list = new ArrayList<String>();
                for (String url : urls) {
                
                    list.add(url);
                    
                }
                model.setSharePicUrls(list);
                // Only when pictures are present does the title replace the share content text.
                model.setShareContent(model.getShareTitle());
            }
            // Sharing completes asynchronously, and the two callbacks below are the only place the
            // JS side receives a reply.
            ShareHelper.share(mContext, model, 2, new ShareCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                
                    AliWvJSNativeResult callResult = new AliWvJSNativeResult();
                    callResult.setSuccess(true);
                    // data carries the outcome: true here, false in onFail. Both paths reply
                    // through callback.success, so the page distinguishes them by data, not by the
                    // success flag.
                    callResult.data = true;
                    callback.success(callResult.toString());
                }
                
                @Override
                public void onFail() {
                
                    AliWvJSNativeResult callResult = new AliWvJSNativeResult();
                    callResult.setSuccess(true);
                    callResult.data = false;
                    callback.success(callResult.toString());
                }
            });
            
        }
        // Returns true for every action, so the bridge treats each call as handled.
        return true;
    }
    
    /**
     * 处理分享事件
     */
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... args) {
        // Stores the base context in the inherited mContext. Both branches below and the callbacks
        // in convertViewToImage use it to start activities and to resolve the package name.
        mContext = context.getBaseContext();
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        // args[1] and args[2] are read only after args[0] matches an action, so those actions need
        // at least three arguments.
        String action = args[0];
        if (action.equals("share") && args[1] != null && args[2] != null) {
            mPageName = args[1];
            // If parsing yields no model, nothing is started and an empty result is returned.
            ShareModel model = JSONObject.parseObject(args[2], ShareModel.class);
            if (model != null) {
                // The share activity is addressed by action string, and setPackage below limits
                // delivery to this application's own components.
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                // A model that has a picture URL but no QR type defaults to "imgtext"; an explicit
                // type is always kept.
                if (TextUtils.isEmpty(model.getTypeQr()) && !TextUtils.isEmpty(model.getSharePicUrl())) {
                    model.setTypeQr("imgtext");
                }
                
                // An empty page name falls back to "_others", so fromWhere is never empty on this
                // path.
                if (!TextUtils.isEmpty(mPageName)) {
                    model.setFromWhere(mPageName);
                } else {
                    model.setFromWhere("_others");
                }
                intent.putExtra("shareModel", model);
                intent.setPackage(mContext.getPackageName());
                mContext.startActivity(intent);
            }
            
        } else if (action.equals("shareKeyImage") && args[1] != null && args[2] != null) {
            mPageName = args[1];
            String params = args[2];
            (new AliWvToastHandler()).tip(mContext, "正在生成分享的图片");
            // The whole parsed object is passed on: convertViewToImage reads shareDrawKeyData from
            // it and later maps the same object to a ShareModel.
            JSONObject promotionJson = JSONObject.parseObject(params);
            String shareUrl = promotionJson.getString("shareUrl");
            JSONObject newJson = new JSONObject();
            newJson.put("newurl", shareUrl);
            // Inflation needs an Activity's LayoutInflater, so the base context must be an
            // Activity for this action.
            convertViewToImage((Activity) mContext, mPageName, promotionJson);
        }
        
        return result;
    }
    
    /**
     * Fills the promotion_share layout from shareDrawKeyData, renders it into a screen-sized
     * bitmap and starts the share activity with that bitmap. When imageUrl is set, rendering and
     * startActivity happen later in the download callback; otherwise they happen immediately.
     */
    public void convertViewToImage(final Activity mActivity, final String pageName, final JSONObject model) {
    
        // 将模板view转换为图片
        if (model == null) {
            return;
        }
        // Every field below may be null, and each is checked before use.
        JSONObject shareDrawData = model.getJSONObject("shareDrawKeyData");
        final String imageUrl = shareDrawData.getString("imageUrl");
        String shareKey = shareDrawData.getString("shareKey");
        String title = shareDrawData.getString("title");
        String tip = shareDrawData.getString("tipText");
        String keyTip = shareDrawData.getString("keyTipText");
        String backgroundColor = shareDrawData.getString("backgroundColor");
        String backgroundImage = shareDrawData.getString("backgroundImage");
        
        ImageService imageService = ServiceManager.get(ImageService.class);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.promotion_share, null);
        // A background image takes precedence over a background color, so the color is used only
        // when no image is given. syncDownloadImageData blocks the calling thread until the bytes
        // arrive.
        if (!TextUtils.isEmpty(backgroundImage)) {
            byte[] bytes = imageService.syncDownloadImageData(backgroundImage);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            view.setBackgroundDrawable(drawable);
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor accepts strings such as "#FF6600" or "#80FF6600" and throws
            // IllegalArgumentException for anything it cannot parse.
            view.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        
        // The key is spread across six TextViews, one character each, so only a key of exactly six
        // characters is shown. For example, "AB12CD" puts 'A' in slot 1 and 'D' in slot 6; any
        // other length leaves the layout's defaults untouched.
        if (!TextUtils.isEmpty(shareKey) && shareKey.length() == 6) {
            ((TextView) view.findViewById(R.id.promotion_share_key_1))
                    .setText("" + shareKey.charAt(0));
            ((TextView) view.findViewById(R.id.promotion_share_key_2))
                    .setText("" + shareKey.charAt(1));
            ((TextView) view.findViewById(R.id.promotion_share_key_3))
                    .setText("" + shareKey.charAt(2));
            ((TextView) view.findViewById(R.id.promotion_share_key_4))
                    .setText("" + shareKey.charAt(3));
            ((TextView) view.findViewById(R.id.promotion_share_key_5))
                    .setText("" + shareKey.charAt(4));
            ((TextView) view.findViewById(R.id.promotion_share_key_6))
                    .setText("" + shareKey.charAt(5));
        }
        
        // Each text overrides the layout's default only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.promotion_share_title)).setText(title);
        }
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) view.findViewById(R.id.promotion_share_tip)).setText(tip);
        }
        if (!TextUtils.isEmpty(keyTip)) {
            ((TextView) view.findViewById(R.id.promotion_share_key_tip)).setText(keyTip);
        }
        
        final ImageView usrimg = (ImageView) view.findViewById(R.id.promotion_share_usrimg);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Everything after the download, including rendering and the startActivity call, runs
            // in this callback against the same inflated view.
            imageService.asynDownloadImageData(imageUrl, new ImageDataListener() {
                
                @Override
                public void onResponse(byte[] data, boolean mainImage) {
                
                    ImageUtil.convertBytesToBitmap(data);
                    // The view is never attached to a window, so it is measured and laid out by
                    // hand at full screen size with EXACTLY specs; otherwise it would have no size
                    // and the drawing cache would hold nothing to share.
                    view.setDrawingCacheEnabled(true);
                    int widthSpec = DisplayUtil.getScreenWidth();
                    int heightSpec = DisplayUtil.getScreenHeight();
                    int measuredWidth = View.MeasureSpec.makeMeasureSpec(widthSpec,
                            View.MeasureSpec.EXACTLY);
                    int mMmeasuredHeight = View.MeasureSpec.makeMeasureSpec(heightSpec,
                            View.MeasureSpec.EXACTLY);
                    view.measure(measuredWidth, mMmeasuredHeight);
                    // With EXACTLY specs, the measured size equals the screen width and height.
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.buildDrawingCache();
                    Bitmap drawingCache = view.getDrawingCache();
                    // The whole request JSON, not just shareDrawKeyData, is mapped to ShareModel,
                    // and the rendered bitmap is then attached.
                    ShareModel model1 = JSONObject.toJavaObject(model, ShareModel.class);
                    model1.setSharePic(drawingCache);
                    model1.setFromWhere("_other");
                    Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                    intent.putExtra("shareModel", model1);
                    // The inherited mContext is read when the callback runs, not when the download
                    // was requested.
                    intent.setPackage(mContext.getPackageName());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            // Same rendering and launch as the download callback, run at once because there is no
            // image to wait for.
            view.setDrawingCacheEnabled(true);
            int widthSpec = DisplayUtil.getScreenWidth();
            int heightSpec = DisplayUtil.getScreenHeight();
            int measuredWidth = View.MeasureSpec
                    .makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY);
            int mMmeasuredHeight = View.MeasureSpec.makeMeasureSpec(heightSpec,
                    View.MeasureSpec.EXACTLY);
            view.measure(measuredWidth, mMmeasuredHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();
            ShareModel model1 = JSONObject.toJavaObject(model, ShareModel.class);
            model1.setSharePic(drawingCache);
            model1.setFromWhere("_other");
            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            intent.putExtra("shareModel", model1);
            intent.setPackage(mContext.getPackageName());
            mActivity.startActivity(intent);
        }
        
    }
    
}
