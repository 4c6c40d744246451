/*
 * Recognizes share links in copied text by asking the server to parse them. On success it clears
 * the clipboard and adds a back-flow view. Only recognizeRx does any work; recognize always
 * returns false. recognizeRx runs the own-token check first on an io thread. Only when that check
 * is false does it subscribe to the remote lookup. The lookup makes a blocking API call on io,
 * then switches to the main thread for the clipboard and view steps.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.mtop.LinkRecognizeRequest;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponse;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.util.ClipboardUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AliLinkRecognizer implements ITokenRecognizer {
    @Override
    public boolean recognize(Context context) {
        return false;
    }

    @Override
    public Observable<Boolean> recognizeRx(final Context context, final String text) {
        // Nothing is requested when this chain is built; the server call happens only when the
        // flatMap below returns this observable and it is subscribed.
        final Observable<Boolean> remoteResult = Observable.just(text)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<MtopAlibabaChinaActivitySharetokenParseResponseData>>() {
                    @Override
                    public Observable<MtopAlibabaChinaActivitySharetokenParseResponseData> call(String text) {
                        // RxJava 1 accepts null in just, so a failed lookup reaches the map below
                        // as a null value rather than as an error.
                        return Observable.just(isRecognizeAliLink(text));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<MtopAlibabaChinaActivitySharetokenParseResponseData, Boolean>() {
                    @Override
                    public Boolean call(MtopAlibabaChinaActivitySharetokenParseResponseData recognizeResult) {
                        // Null covers a missing result, an unsuccessful API call and an empty
                        // response; in each case the clipboard is left alone and false is emitted.
                        if (recognizeResult == null) {
                            return false;
                        }
                        ClipboardUtil.clearClipboard(context);
                        ShareHelper.addBackFlowView(context, recognizeResult);
                        return true;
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

        // Own tokens are skipped without querying the server
        Observable<Boolean> result = isMyTokenObservable
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean isMyToken) {
                        // Boolean.TRUE.equals treats a null flag as not own, so the remote lookup
                        // still runs.
                        return Boolean.TRUE.equals(isMyToken) ? Observable.just(false) : remoteResult;
                    }
                });
        return result;
    }

    /**
     * Makes a blocking call, which is why recognizeRx runs it on the io scheduler. Returns null if
     * there is no result, the API reports failure or the response body is null; otherwise it
     * returns the parsed response data.
     */
    private MtopAlibabaChinaActivitySharetokenParseResponseData isRecognizeAliLink(String copiedText) {
        LinkRecognizeRequest recognizeRequest = new LinkRecognizeRequest();
        recognizeRequest.copiedText = copiedText;
        AliApiProxy proxy = AliApiProxy.getApiProxy();
        NetResult result = proxy.syncApiCall(recognizeRequest, MtopAlibabaChinaActivitySharetokenParseResponse.class);
        if (result != null && result.isApiSuccess()) {
            MtopAlibabaChinaActivitySharetokenParseResponse response = (MtopAlibabaChinaActivitySharetokenParseResponse) result.data;
            if (response == null) {
                return null;
            }
            return response.getData();
        }
        return null;
    }
}
