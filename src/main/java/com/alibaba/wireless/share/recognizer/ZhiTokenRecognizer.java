/*
 * Finds a share token in text, sends it to a parse request, and shows a back-flow view for the
 * parsed result. recognize reads the clipboard synchronously, while recognizeRx extracts the token
 * and checks ownership on io threads, then passes both results to handleToken. In both paths,
 * finding a token clears the clipboard before the request is made. Parsed data whose source is
 * "myali" is dropped without tracking or a view.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ZhiTokenRecognizer implements ITokenRecognizer {
    @Override
    public boolean recognize(final Context context) {
        String clipboardStr = ClipboardUtil.getClipboardText(context);
        ShareHelper.isChecked();
        // An own token returns true, marking the text as handled, though no request is made.
        boolean myToken = ShareHelper.isMyToken(clipboardStr);
        if (myToken) {
            if (Global.isDebug()) {
                ToastUtil.showToast("不识别自己分享的口令");
            }
            return true;
        }
        String zhiToken;
        // An empty result means no token of the configured length was found, so the method falls
        // through to return false.
        zhiToken = ShareHelper.getZhiToken(clipboardStr, ShareConfig.getTokenLength());
        if (!TextUtils.isEmpty(zhiToken)) {
            ClipboardUtil.clearClipboard(context);
            ShareRequestApi.requestParseZhiToken(zhiToken, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
                @Override
                public void onUIDataArrive(Object source, MtopAlibabaChinaActivitySharetokenParseResponseData data) {
                    if (data == null)
                        return;

                    String sharerSource = data.getSource();
                    // Results from the "myali" source are dropped before both the exposure event
                    // and the view.
                    if (!TextUtils.isEmpty(sharerSource) && sharerSource.equals("myali"))
                        return;
                    // Exposure is tracked before the view is added; unlike handleToken, this event
                    // name has no source appended.
                    DataTrack.getInstance().viewExpose("Page_ShareTokenRecDialog", "alicode_rec_show_1688_android_");
                    ShareHelper.addBackFlowView(context, data);
                }

                @Override
                public void onUIProgress(Object source, String type, int variable, int sum) {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public Observable<Boolean> recognizeRx(final Context context, final String data) {
        // zip pairs the single extracted token with the single ownership flag, so the combiner
        // runs once after both io-thread maps finish.
        return Observable.zip(Observable.just(data).observeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // Uses the array of configured lengths rather than the single length that
                // recognize uses.
                return ShareHelper.getZhiTokenByLenghtArray(s, ShareConfig.getTokenLengthArray());
            }
        }), Observable.just(data).observeOn(Schedulers.io()).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return ShareHelper.isMyToken(s);
            }
        }), new Func2<String, Boolean, Boolean>() {
            @Override
            public Boolean call(String zhiToken, Boolean isMyToken) {
                // The && short-circuits, so an own token yields false and handleToken is never
                // called, unlike recognize, which returns true for it.
                return !isMyToken && handleToken(context, zhiToken);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 处理口令
     */
    private boolean handleToken(final Context context, String zhiToken){
        if (!TextUtils.isEmpty(zhiToken)) {
            // Clearing is posted through Handler_ instead of being called directly, since
            // handleToken runs from the zip combiner on an io thread.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardUtil.clearClipboard(context);
                }
            });
            ShareRequestApi.requestParseZhiToken(zhiToken, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
                @Override
                public void onUIDataArrive(Object source, MtopAlibabaChinaActivitySharetokenParseResponseData data) {
                    if (data == null)
                        return;

                    String sharerSource = data.getSource();
                    if (!TextUtils.isEmpty(sharerSource) && sharerSource.equals("myali"))
                        return;
                    // The parsed source is appended to the event name, so for example source "x"
                    // gives "alicode_rec_show_1688_android_x".
                    DataTrack.getInstance().viewExpose("Page_ShareTokenRecDialog", "alicode_rec_show_1688_android_" + data.getSource());
                    ShareHelper.addBackFlowView(context, data);
                }

                @Override
                public void onUIProgress(Object source, String type, int variable, int sum) {

                }
            });
            // Returns true as soon as the request is sent, before any parse result arrives.
            return true;
        }
        return false;
    }
}
