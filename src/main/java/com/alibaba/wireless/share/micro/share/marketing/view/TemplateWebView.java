/*
 * A web view for single-template pages that sends named events to the page's JavaScript through
 * EventCenter, carrying offer data, a picked picture URL, or bare download and share triggers. It
 * can also report vertical finger drags to a listener, measured from the point where the touch
 * went down.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.windvane.forwing.event.EventCenter;
import com.alibaba.wireless.windvane.web.AliWebView;

public class TemplateWebView extends AliWebView {
    public static final String EVENT_OFFER_DATA = "wgSingleTpl.offerData";
    public static final String EVENT_DOWNLOAD = "wgSingleTpl.download";
    public static final String EVENT_SHARE = "wgSingleTpl.share";
    public static final String EVENT_PIC_SELECTED = "wgSingleTpl.picUrl";
    private OnWebViewScrolledListener mListener;

    public TemplateWebView(Context context) {
        super(context);
    }

    public TemplateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float startY;

    public void setOnWebViewScrolledListener(OnWebViewScrolledListener listener) {
        mListener = listener;
        // Installs a touch listener, replacing any one set before. It is installed even when the
        // given listener is null, in which case moves are ignored.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // startY is reset on each down, so each reported distance is relative to
                        // the current gesture only.
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newY = event.getY();
                        if (mListener != null) {
                            // The offset is newY minus startY: going down at y=300 and moving to
                            // 250 reports onScrolled(0, -50), so negative values mean an upward
                            // drag.
                            mListener.onScrolled(0, (int) (newY - startY));
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // handles taps itself.
                return false;
            }
        });

    }

    public void sendOfferData(String offerData) {
        EventCenter.postNotificationToJS(this, EVENT_OFFER_DATA, offerData);
    }

    public void sendDownloadEvent() {
        // Download and share carry no payload; only the event name tells the page what to do.
        EventCenter.postNotificationToJS(this, EVENT_DOWNLOAD, null);
    }

    public void sendShareEvent() {
        EventCenter.postNotificationToJS(this, EVENT_SHARE, null);
    }

    public void sendUrl(String url) {
        EventCenter.postNotificationToJS(this, EVENT_PIC_SELECTED, url);
    }

    public interface OnWebViewScrolledListener {
        /**
         * @param l always 0
         * @param t vertical distance the finger moved since it went down
         */
        void onScrolled(int l, int t);
    }
}
