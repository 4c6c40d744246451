/*
 * Drives sharing and share-token handling. share dispatches a channel code to the IShare that
 * ShareChannelFactory returns, while the recognize and filter methods scan clipboard or intent
 * text for tokens and turn matches into dialogs, overlay windows or popup layers. Clipboard text
 * feeds either the recognizer chain in recognizeZhiTokenInternal or the fixed-length regex in
 * recToken, and a matched token can be resolved through ShareRequestApi before any UI appears.
 * SharedPrefsUtil links the methods: showCopyDialog stores the token it copies so isMyToken can
 * recognize it later, and RecDialogInBackground reads a foreground flag to stay silent. The static
 * runnable holds the auto-close task of the latest overlay.
 */
package com.alibaba.wireless.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.Ali1688ShareModel;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.model.ShareParamModel;
import com.alibaba.wireless.share.model.ShareTokenModel;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.platforms.IShare;
import com.alibaba.wireless.share.platforms.factory.ShareChannelFactory;
import com.alibaba.wireless.share.recognizer.TokenRecognizerFactory;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.util.ShareNav;
import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.share.view.ShareRecView;
import com.alibaba.wireless.share.view.ShareRecZhiDialog;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ShareHelper {
    // 定义分享的渠道
    public static final int SHARE_WX = 1;
    public static final int SHARE_WX_TIMELINE = 2;
    public static final int SHARE_QQ = 3;
    public static final int SHARE_QQZONE = 4;
    public static final int SHARE_DD = 5;
    public static final int SHARE_SINA = 6;
    public static final int SHARE_SMS = 7;
    public static final int SHARE_TOKEN = 8;
    public static final int SHARE_CLIP = 9;
    public static final int SHARE_QR = 10;
    public static final int SHARE_SAVE = 11;

    /**
     * Convenience overload that shares with no completion callback.
     */
    public static void share(Activity activity,ShareModel shareModel,int mchannel){
        share(activity,shareModel,mchannel,null);
    }

    /**
     * Looks up the IShare for mchannel (one of the SHARE_ codes above) and delegates to it; a null
     * context or model, or a code for which the factory returns null, makes the call a silent
     * no-op.
     */
    public static void share(Context context,ShareModel shareModel,int mchannel,ShareCallBack callBack){
        if (context == null || shareModel == null){
            return;
        }
        IShare mSearchPlatforImp = ShareChannelFactory.getShareChannel(mchannel);
        if (mSearchPlatforImp != null) {
            mSearchPlatforImp.share(context,shareModel,callBack);
        }

    }

    /**
     * 仅仅判断是否是我复制的阿里口令
     */
    public static boolean isMyToken(String str){
        if(str == null) return false;
        // Compares against the last token showCopyDialog saved under TOKEN_NAME; only the most
        // recent one is kept, so an older copied token no longer matches.
        if(str.equals(SharedPrefsUtil.getString(AppUtil.getApplication(),SharedPrefsUtil.TOKEN_NAME))){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isChecked(){
        // Reads the ISSHOWTOKEN_NAME flag, which is false when it was never written.
        return SharedPrefsUtil.getBoolean(AppUtil.getApplication(), SharedPrefsUtil.ISSHOWTOKEN_NAME);
    }

    /**
     * 识别剪贴板，识别智口令
     */
    private static void recognizeZhiTokenInternal(final Context context){
        // The clipboard is read once up front, so every recognizer in the chain below sees the
        // same text.
        final String text = ClipboardUtil.getClipboardText(context);

        // Recognizers run strictly in the order zhi_token, ali_1688_token, ali_link,
        // zhi_token_img; once any of them emits true, each later flatMap forwards that true
        // unchanged, so a recognizer runs only when every earlier one emitted false. Each stage
        // switches back to the main thread before the next recognizer starts.
        TokenRecognizerFactory.getTokenRecognizer("zhi_token").recognizeRx(context,text)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean ret) {

                        if(ret){
                            return Observable.just(true);
                        }else{
                            return TokenRecognizerFactory.getTokenRecognizer("ali_1688_token").recognizeRx(context,text);
                        }
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean ret) {
                        if(ret){
                            return Observable.just(true);
                        }else{
                            return TokenRecognizerFactory.getTokenRecognizer("ali_link").recognizeRx(context,text);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean ret) {
                        if(ret){
                            return Observable.just(true);
                        }else{
                            return TokenRecognizerFactory.getTokenRecognizer("zhi_token_img").recognizeRx(context,text);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * 识别剪贴板，识别智口令
     */
    public static void recognizeZhiToken(Context context){
        // Recognition only runs when AppUtil.isFromOtherApp is set; recognizeZhiTokenFromMiniApp
        // below skips this gate.
        if(!AppUtil.isFromOtherApp){
            return;
        }
        recognizeZhiTokenInternal(context);

    }


    /**
     * 识别剪贴板，识别智口令
     */
    public static void recognizeZhiTokenFromMiniApp(Context context){
        recognizeZhiTokenInternal(context);
    }

    /**
     * 展示智口令弹窗
     */
    public static void shownAli1688Dialog(Context context, final String token, final Ali1688ShareModel shareModel) {
        //如果shareModel为空，则直接返回
        if(shareModel == null){
            return;
        }

        // Logged as soon as the dialog is built, before the user acts on it.
        UTLog.pageButtonClickExt("alicode_card_appear");

        final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
        // Button labels fall back to fixed defaults when the model leaves them empty.
        if(!TextUtils.isEmpty(shareModel.rightBtnText)) {
            zhiDialog.setOnConfirmText(shareModel.rightBtnText);
        } else {
            zhiDialog.setOnConfirmText("立即查看");
        }
        if(!TextUtils.isEmpty(shareModel.leftBtnText)) {
            zhiDialog.setOnCancelText(shareModel.leftBtnText);
        } else {
            zhiDialog.setOnCancelText("取消");
        }
        zhiDialog.setDialogInfo(shareModel.content, shareModel.iconLink, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();

                //日志输出
                HashMap<String,String> logMap = new HashMap<String,String>();
                // Both buttons log the token, and the model's source is appended to the event
                // name, so each source gets its own event.
                logMap.put("ali_token",token);
                UTLog.pageButtonClickExt("alicode_susccess_goto_1688_android_" + shareModel.source,logMap);

                // Navigates to rightBtnLink and then closes the dialog; the cancel button only
                // logs and closes.
                Nav.from(null).to(Uri.parse(shareModel.rightBtnLink));
                zhiDialog.dismiss();
            }

            @Override
            public void onNegative() {
                super.onNegative();

                //日志输出
                HashMap<String,String> logMap = new HashMap<String,String>();
                logMap.put("ali_token",token);
                UTLog.pageButtonClickExt("alicode_susccess_cancle_1688_android_" + shareModel.source,logMap);

                zhiDialog.dismiss();
            }
        });

        zhiDialog.show();
    }

    /**
     * 过滤智口令，优先匹配较长的长度
     */
    public static String getZhiTokenByLenghtArray(String text, int[] lengths){
        if(lengths == null || lengths.length == 0){
            // A null or empty list falls back to the lengths 13 and 12.
            return getZhiTokenByLenghtArray(text,new int[]{13,12});
        }
        // Sorts the caller's array in place, then walks it from the largest length down, so longer
        // tokens win. For {12, 13} it tries 13 first and uses a 12-character match only when no
        // 13-character token is found. Null and empty results from getZhiToken both count as no
        // match, and an empty string is returned when every length fails.
        Arrays.sort(lengths);
        for(int length = lengths.length -1;length>=0;length--){
            String token = getZhiToken(text,lengths[length]);
            if(!TextUtils.isEmpty(token)){
                return token;
            }
        }
        return "";
    }

    /**
     * 过滤智口令
     */
    public static String getZhiToken(String strContent,int length)
    {
        if(strContent == null){
            return "";
        }
        //遍历全部字符串的长度
        for(int i=0;i<strContent.length();i++){
            StringBuilder sb = new StringBuilder();
            for(int c = i; c<strContent.length() && isAlphabetorNumber(strContent.charAt(c)); c++){
                sb.append(strContent.charAt(c));//添加元素
                //小于口令长度时
                if(sb.length() < length){
                    continue;
                }
                // 最后两位为前面字符的校验码
                String str = sb.substring(0, length - 2);
                String code = sb.substring(length - 2, length);
                int hashCode = 0;
                for (int j = 0; j < str.length(); j++){
                    char s = str.charAt(j);
                    // Rolling hash over the first length - 2 characters; int arithmetic wraps
                    // silently on overflow, and only the low 16 bits are used below.
                    hashCode = (hashCode << 17) * s + s;
                }
                // Bits 8-15 and bits 0-7 of the hash each become a lowercase letter via % 26 + 97;
                // the masks keep both values in 0..255, so both letters fall in 'a'..'z'. For
                // example, low bits 0x1234 give 0x12 = 18 -> 's' and 0x34 = 52 -> 'a', so the
                // token must end in "sa".
                char[] resultCode = {
                        (char) (((0xff00 & hashCode) >> 8) % 26 + 97),
                        (char) ((0x00ff & hashCode) % 26 + 97)
                };

                if(code.equals(resultCode[0] + "" + resultCode[1])){
                    return sb.toString();
                }else{
                    break;
                }
            }
        }
        // Returns null when nothing matched, unlike the empty string returned for null input;
        // getZhiTokenByLenghtArray tests with TextUtils.isEmpty, which treats both as no token.
        return null;
    }


    /**
     * 过滤智口令
     */
    public static String getAli1688Token(String strContent,int length)
    {
        if(strContent == null){
            return "";
        }
        //遍历全部字符串的长度
        for(int i=0;i<strContent.length();i++){
            StringBuilder sb = new StringBuilder();
            for(int c = i; c<strContent.length() && isAlphabetorNumber(strContent.charAt(c)); c++){
                sb.append(strContent.charAt(c));//添加元素
                //小于口令长度时
                if(sb.length() < length){
                    continue;
                }
                // 最后两位为前面字符的校验码
                String str = sb.substring(0, length - 2);
                String code = sb.substring(length - 2, length);
                int hashCode = 0;
                for (int j = 0; j < str.length(); j++){
                    char s = str.charAt(j);
                    hashCode = (hashCode << 17) * s + s;
                }
                char[] resultCode = {
                        (char) (((0xff00 & hashCode) >> 8) % 26 + 97),
                        (char) ((0x00ff & hashCode) % 26 + 97)
                };

                if(code.equals(resultCode[0] + "" + resultCode[1])){
                    return sb.toString();
                }else{
                    break;
                }
            }
        }
        return null;
    }

    /**
     * ASCII-only test; letters outside A-Z and a-z, such as full-width or accented ones, end a
     * run.
     */
    private static boolean isAlphabetorNumber(char c) {
        return ((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'));
    }



    /**
     * 复制口令到剪贴板，并打开生成阿里口令的界面去分享
     */
    public static void showCopyDialog(Context context, String token, ShareCallBack callBack) {
        ((ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, token));
        // Remembers the copied token so isMyToken can recognize it later; putString ignores an
        // empty value, so an empty token leaves the previous one stored.
        SharedPrefsUtil.putString(AppUtil.getApplication(), SharedPrefsUtil.TOKEN_NAME, token);
        ShareTokenModel model = new ShareTokenModel();
        model.setTitle("阿里口令已生成");
        // The model carries fixed title and button texts; its content stays unset when the token
        // is empty.
        if (!TextUtils.isEmpty(token)) {
            model.setContent(token);
        }
        model.setCancelText("不分享了");
        model.setConfirmText("去粘贴");
        ShareNav.goShareGenZhiTokenActivity(context,model);
    }

    public static void init(){
    }

    /**
     * Delay after which the overlay added by RecDialogInBackground removes itself.
     */
    private static final long DELAY_TIME = 5000l;  //倒计时，5秒后自动关闭该view
    /**
     * Shared across calls: each parsed response replaces it, so a click can cancel only the newest
     * overlay's timer.
     */
    private static Runnable runnable;  //倒计时runnable

    //点击通栏跳转
    public static void RecDialogInBackground(final Context context) {
        // Only runs below Android 8.0 (API 26); from O on, the method returns at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            return;
        }
        String text = ClipboardUtil.getClipboardText(context);
        final int tokenLength = ShareConfig.getTokenLength();
        // recToken takes the first run of tokenLength letters or digits without checking the
        // checksum, so any alphanumeric text that is long enough is sent for parsing.
        String token = recToken(text, tokenLength);

        // Flag kept in SharedPrefsUtil; when it is set, no overlay is shown.
        boolean isAppForeground = SharedPrefsUtil.getBoolean(context, SharedPrefsUtil.ISAPPFOREGROUND);

        if (TextUtils.isEmpty(token) || isAppForeground) return; //如果正常解析的token为空，或者app在前台切换到后台再回在前台的时候，不走倒计时窗口，直接返回

        //token解析
        ShareRequestApi.requestParseZhiToken(token, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
            @Override
            public void onUIDataArrive(Object requestContext, final MtopAlibabaChinaActivitySharetokenParseResponseData data) {
                if (data != null) {
                    ShareModel shareModel = new ShareModel();
                    shareModel.setSharePicUrl(data.getIconLink());
                    shareModel.setShareContent(data.getContent());
                    shareModel.setShareUrl(data.getRightBtnLink());
                    final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    final RecInBkgView view = new RecInBkgView(context);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                    // The window type depends on the SDK level: TYPE_SYSTEM_ALERT below 6.0, and
                    // the raw type value up to 7.1. The early return above means O and later never
                    // reach here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
                        params.type = 2005; //6.0-7.1适配
                    }

                    // Top-left, full width and wrap-content height, so the view appears as a
                    // banner across the top of the screen.
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.x = 0;
                    params.y = 0;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    view.bindDatas(shareModel);
                    // Auto-close task; removeViewImmediate can throw when the view is no longer
                    // attached, which is caught and only toasted in debug builds.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                windowManager.removeViewImmediate(view);
                            } catch (Exception e) {
                                if (Global.isDebug()) {
                                    ToastUtil.showToast("口令识别悬浮窗出错");
                                }
                            }
                        }
                    };
                    view.setOnClickNavTo(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The view carries the target URL in its tag; clearing the clipboard
                            // first means a later clipboard scan no longer finds this token.
                            Object tag = v.getTag();
                            if (tag != null) {
                                String url = tag.toString();
                                ClipboardUtil.clearClipboard(context);
                                UTLog.pageButtonClickExt("alicode_rec_bkg_click");
                                Nav.from(null).to(Uri.parse(url));
                            }
                            // Cancels the pending auto-close before removing the view directly.
                            if (runnable != null) {
                                Handler_.getInstance().removeCallbacks(runnable);
                            }
                            windowManager.removeViewImmediate(view);
                        }
                    });
                    // Adds the overlay, logs the impression, then schedules its removal after
                    // DELAY_TIME.
                    windowManager.addView(view, params);
                    UTLog.pageButtonClickExt("alicode_rec_bkg_show");
                    Handler_.getInstance().postDelayed(runnable, DELAY_TIME);
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String netApiName, int bytesSent, int dataLength) {

            }
        });
    }

    private static String recToken(String text,int length){
        StringBuilder builder = new StringBuilder();
        // Builds a pattern such as [0-9A-Za-z]{13} for length 13; find returns the first 13
        // consecutive alphanumerics, even when they sit inside a longer run.
        builder.append("[0-9A-Za-z]{")
                .append(length)
                .append("}");
        Pattern pattern = Pattern.compile(builder.toString());//开始解析
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()){
            return matcher.group(0);
        }else {
            // No match yields an empty string, which RecDialogInBackground treats as no token.
            return "";

        }
    }

    public static void recognizePoplayerUrl(final Activity activity){
        if(activity == null){
            return;
        }
        try {
            Intent intent = activity.getIntent();
            if (intent == null) return;
            // The URL comes from the nav_url extra, falling back to URL; without either, or
            // without a _biz_param_ query parameter, nothing happens.
            String url = intent.getStringExtra("nav_url");

            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("URL");
            }
            if (TextUtils.isEmpty(url)){
                return;
            }
            String token = Uri.parse(url).getQueryParameter("_biz_param_");
            if (TextUtils.isEmpty(token)) {
                return;
            }
            /*
            只要监测到有biz_param 都要转化为 biz_param_old，表示已经被激活
             */
            url = url.replace("_biz_param_", "_biz_param_old");
            // Writing the renamed parameter back to both extras means a later call on the same
            // intent finds no _biz_param_ and returns early, so the popup fires once per intent.
            intent.putExtra("nav_url", url);
            intent.putExtra("URL", url);
            // The parameter is Base64 text holding a JSON object whose bizParam field is itself
            // JSON for ShareParamModel. Any step that yields nothing ends the method, and
            // malformed input throws into the catch below.
            byte[] bytes = Base64.decode(token, Base64.DEFAULT);
            token = new String(bytes);
            if (TextUtils.isEmpty(token)){
                return;
            }
            JSONObject tokenObj = JSONObject.parseObject(token);
            if(tokenObj == null){
                return;
            }
            String bizParam = tokenObj.getString("bizParam");
            if(TextUtils.isEmpty(bizParam)){
                return;
            }
            ShareParamModel shareParamModel = JSON.parseObject(bizParam,ShareParamModel.class);
            if(shareParamModel == null){
                return;
            }
            JSONObject params = new JSONObject();
            params.put("scene",shareParamModel.getScene());
            params.put("id",shareParamModel.getId());
            params.put("type",shareParamModel.getType());
            // scene, id and type from the model are passed as the popup layer's JSON parameters.
            AliPopLayerUtil.sendPop(activity, "poplayer://shareActivityPoplayer?pop_activity_type=share", params.toJSONString());
        }catch (Exception e){
            // Exceptions are only logged; intent extras already rewritten above stay rewritten.
            Log.e("recognizePoplayerUrl",e.getMessage());
        }
    }


    /**
     * 添加回流view
     */
    public static void addBackFlowView(Context context, MtopAlibabaChinaActivitySharetokenParseResponseData data){

        // Only an Activity can host the view; a non-Activity context or null data returns without
        // change.
        if(!(context instanceof Activity)){
            return;
        }
        Activity activity = (Activity) context;

        if(data == null){
            return;
        }

        ViewGroup rootView = null;
        try {
            // The root is the first child of the content frame; a failing cast or lookup leaves it
            // null, and the method returns.
            rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        } catch (Exception e) {
            e.printStackTrace();
            rootView = null;
        }

        if (rootView == null) {
            return;
        }
        ShareRecView recView = new ShareRecView(context);
        recView.setData(data);
        // The view is sized to the full screen, reusing any existing layout params and otherwise
        // creating RelativeLayout params.
        if(recView.getLayoutParams() != null){
            recView.getLayoutParams().height = DisplayUtil
                    .getScreenHeight();
            recView.getLayoutParams().width = DisplayUtil.getScreenWidth();
        }else{
            recView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil
                    .getScreenWidth(), DisplayUtil.getScreenHeight()));
        }

        // Index 1 places the view right after the root's first child, so it draws above that
        // child.
        rootView.addView(recView, 1);

    }
}
