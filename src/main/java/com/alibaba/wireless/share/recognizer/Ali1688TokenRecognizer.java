/*
 * Detects a 1688 share token in clipboard text, validates it with the server and, when it is
 * valid, shows a dialog for it. recognize reads the clipboard itself. recognizeRx takes the text,
 * runs token extraction and the own-token check on io threads, and joins the two with zip before
 * calling handleToken. Both paths clear the clipboard once a token is found and then send the
 * validation request. The callback logs an event, stops for the myali source, and builds an
 * Ali1688ShareModel only when status is true. A true result means only that a request was sent.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.model.Ali1688ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.mtop.SharetokenValidResponseData;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class Ali1688TokenRecognizer implements ITokenRecognizer {
    @Override
    public boolean recognize(final Context context) {
        String text = ClipboardUtil.getClipboardText(context);
        boolean shownFlag = ShareHelper.isChecked();
        boolean isMyToken = ShareHelper.isMyToken(text);
        // The method skips only when the text is the user's own token and ShareHelper.isChecked()
        // is also true; either condition alone still lets extraction run.
        if (isMyToken && shownFlag) {
            return false;
        }
        final String token = ShareHelper.getAli1688Token(text, ShareConfig.getAli1688TokenLength());
        if (!TextUtils.isEmpty(token)) {
            // The clipboard is cleared before the server answers, so the token is gone from it
            // even if validation later fails.
            ClipboardUtil.clearClipboard(context);
            ShareRequestApi.requestAli1688Token(token, new ShareRequestListener<SharetokenValidResponseData>() {
                @Override
                public void onUIDataArrive(Object o, SharetokenValidResponseData sharetokenValidResponseData) {
                    // A null response logs nothing and shows no dialog.
                    if (sharetokenValidResponseData != null) {
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("ali_token", token);
                        // This event is logged for every non-null response, before the myali and
                        // status checks.
                        UTLog.pageButtonClickExt("alicode_rec_show_1688_android_", args);

                        String source = sharetokenValidResponseData.source;
                        // A token whose source is myali stops here: the event is logged but no
                        // dialog is shown.
                        if (!TextUtils.isEmpty(source) && source.equals("myali")) {
                            return;
                        }
                        if (sharetokenValidResponseData.status) {
                            Ali1688ShareModel model = new Ali1688ShareModel();
                            model.source = sharetokenValidResponseData.source;
                            model.rightBtnLink = sharetokenValidResponseData.rightBtnLink;
                            model.rightBtnText = sharetokenValidResponseData.rightBtnText;
                            model.leftBtnText = sharetokenValidResponseData.leftBtnText;
                            model.content = sharetokenValidResponseData.content;
                            model.iconLink = sharetokenValidResponseData.iconLink;
                            model.title = sharetokenValidResponseData.title;
                            model.status = sharetokenValidResponseData.status;
                            ShareHelper.shownAli1688Dialog(context, token, model);
                        }
                    }
                }

                @Override
                public void onUIProgress(Object source, String key, int progress, int total) {

                }
            });

            // Returns true as soon as the request is sent; whether a dialog appears is decided
            // later in the callback.
            return true;
        }
        return false;
    }

    /**
     * Unlike recognize, this path does not consult isChecked, so an own token alone makes it emit
     * false.
     */
    @Override
    public Observable<Boolean> recognizeRx(final Context context, String text) {

        final Observable<String> tokenObservable = Observable.just(text)
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String text) {
                        // This path passes ShareConfig.getTokenLength() as the length, not the
                        // getAli1688TokenLength() value that recognize uses.
                        return ShareHelper.getAli1688Token(text, ShareConfig.getTokenLength());
                    }
                });

        final Observable<Boolean> isMyTokenObservable = Observable.just(text)
                .observeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String text) {
                        return ShareHelper.isMyToken(text);
                    }
                });

        // zip pairs the single value from each stream, so the function runs once, after both io
        // lookups have emitted.
        return Observable.zip(tokenObservable, isMyTokenObservable, new Func2<String, Boolean, Boolean>() {
            @Override
            public Boolean call(String token, Boolean isMyToken) {
                if (isMyToken) {
                    return false;
                }
                return handleToken(context, token);
            }
        }).subscribeOn(Schedulers.io());
    }

    private boolean handleToken(final Context context, final String token) {
        if (!TextUtils.isEmpty(token)) {
            // The clear is posted through Handler_ instead of being done inline, because this
            // method runs on an io scheduler thread reached from the zip.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardUtil.clearClipboard(context);
                }
            });
            ShareRequestApi.requestAli1688Token(token, new ShareRequestListener<SharetokenValidResponseData>() {
                @Override
                public void onUIDataArrive(Object o, SharetokenValidResponseData sharetokenValidResponseData) {
                    if (sharetokenValidResponseData != null) {
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("ali_token", token);
                        UTLog.pageButtonClickExt("alicode_rec_show_1688_android_", args);

                        String source = sharetokenValidResponseData.source;
                        if (!TextUtils.isEmpty(source) && source.equals("myali")) {
                            return;
                        }
                        if (sharetokenValidResponseData.status) {
                            Ali1688ShareModel model = new Ali1688ShareModel();
                            model.source = sharetokenValidResponseData.source;
                            model.rightBtnLink = sharetokenValidResponseData.rightBtnLink;
                            model.rightBtnText = sharetokenValidResponseData.rightBtnText;
                            model.leftBtnText = sharetokenValidResponseData.leftBtnText;
                            model.content = sharetokenValidResponseData.content;
                            model.iconLink = sharetokenValidResponseData.iconLink;
                            model.title = sharetokenValidResponseData.title;
                            model.status = sharetokenValidResponseData.status;
                            ShareHelper.shownAli1688Dialog(context, token, model);
                        }
                    }
                }

                @Override
                public void onUIProgress(Object source, String key, int progress, int total) {

                }
            });

            // Returns true right away; the clipboard clear and the server check both finish
            // asynchronously.
            return true;
        }
        return false;
    }
}
