/*
 * Walks a view tree to gather anomaly features into a TBMsgViewElement. ergodicViewObservable runs
 * the recursive walk, which records per-view errors and counts content views. checkCountObservable
 * then adds error 8 when a non-demoted element counted no views at all, so it must run after the
 * walk has filled the count. Both stages emit the same element, which lets them be chained. The
 * codes used are 1 for a demoted view, 2 for an image with a URL but no drawable, 4 for empty text
 * and 8 for no counted views.
 */
package com.taobao.stable.probe.monitor.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.monitor.MonitorViewErrorCache;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.ViewErrorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class TBMsgViewService {

    private static final String TAG = "TBMsgViewService";

    /**
     * view遍历,找出异常view检测特征
     */
    private static void viewErgodic(final String traceId,
                                        final View v,
                                        final TBMsgViewElement viewElementInfo
    ) throws IllegalAccessException, NoSuchFieldException {
        // Hidden and gone views are skipped together with their whole subtree: they are neither
        // checked nor counted.
        if (v == null
                || v.getVisibility() != View.VISIBLE) {
            return;
        }
        //降级监控
        Object demote = v.getTag(R.id.demote_view_tag);
        // A demoted view records error 1, described by the cached errors for traceId or by a fixed
        // placeholder, and marks the whole element demoted. It then returns, so its children are
        // never visited, and checkCountObservable later skips the zero-count check.
        if (demote != null) {
            List<ViewErrorInfo> errorInfos = MonitorViewErrorCache.getInstatnce().getError(traceId);
            String errorDescribe = "未知";
            if (errorInfos != null) {
                errorDescribe = errorInfos.toString();
            }
            viewElementInfo.addErrorInfo(new TBMsgMonitorErrorInfo(1, errorDescribe));
            viewElementInfo.setDemote(true);
            return;
        }

        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            String url = (String) imageView.getTag(R.id.monitor_url_tag);
            if (!TextUtils.isEmpty(url)) {
                //如果图片加载失败也会为空
                Drawable drawable = imageView.getDrawable();
                // On API 23 and above, one layer of DrawableWrapper is unwrapped, so a wrapper
                // around a missing image also counts as missing.
                drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof DrawableWrapper ? ((DrawableWrapper) drawable).getDrawable() : drawable;
                if (drawable == null) {
                    //上报图片
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    putIdName(jsonObject, imageView);
                    viewElementInfo.addErrorInfo(new TBMsgMonitorErrorInfo(2, jsonObject.toString()));
                }
            } else {
                MessageLog.e(TAG, "ImageView url i is null ");
            }
        } else if (v instanceof TextView) {
            //空文本的TextView上报
            TextView tv = (TextView) v;
            // A null text is also treated as empty.
            if (TextUtils.isEmpty(tv.getText())) {
                JSONObject jsonObject = new JSONObject();
                putIdName(jsonObject, tv);
                viewElementInfo.addErrorInfo(new TBMsgMonitorErrorInfo(4, jsonObject.toString()));
            }
        }
        //当view是TextView时进行view的数量统计
        if (v instanceof TextView || v.getClass().getSimpleName().equals("WXTextView")
        ) {
            viewElementInfo.addViewCount();
        } else {
            if (v instanceof ImageView) {
                viewElementInfo.addViewCount();
            } else if (v instanceof WebView) {
                viewElementInfo.addViewCount();
            } else if (v instanceof ViewGroup) {
                //1.普通ViewGroup 不能计算.不然数量就是view的数量了.
            } else {
                viewElementInfo.addViewCount();
            }
        }
        // RecyclerView and ListView children are not walked, so their items are neither checked
        // nor counted. A WebView is counted above and is also walked here as a container.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView) && !(v instanceof ListView)) {
            int count = ((ViewGroup) v).getChildCount();

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = ((ViewGroup) v).getChildAt(i);
                    // A null child ends the walk of this parent, so its later siblings are not
                    // visited.
                    if (child == null) {
                        return;
                    }
                    viewErgodic(traceId, child, viewElementInfo);
                }
            } else {
                MessageLog.e(TAG, " ViewGroup children is null ");
            }

        }

    }

    /**
     * Adds the view's resource name as idName; a view without one is reported without idName.
     */
    private static void putIdName(JSONObject jsonObject, View view) {
        try {
            // getResourceName throws NotFoundException when the id has no resource name, for
            // example a view without an id.
            jsonObject.put("idName", Env.getApplication().getResources().getResourceName(view.getId()));
        } catch (Resources.NotFoundException ignored) {
            // no resource name for this view; report without idName
        }
    }

    public static Observable<TBMsgViewElement> ergodicViewObservable(final String traceId,
                                                                     final TBMsgViewElement viewElement
    ) {
        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TBMsgViewElement> e) throws Exception {
                // The time covers only the walk. Any throwable from the walk is logged and
                // swallowed, so the element is still emitted with whatever was collected before
                // the failure.
                long start = System.currentTimeMillis();
                try {
                    TBMsgViewService.viewErgodic(traceId, viewElement.view, viewElement);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    MessageLog.e(TAG, " viewErgodic is error " + Log.getStackTraceString(throwable));
                }
                MessageLog.e(TAG, "use time is " + (System.currentTimeMillis() - start));
                e.onNext(viewElement);
                e.onComplete();
            }
        });
    }

    /**
     * 视图单元检测，检测视图单元是否有异常
     */
    public static Observable<TBMsgViewElement> checkCountObservable(final TBMsgViewElement viewElement) {
        return Observable.create(new ObservableOnSubscribe<TBMsgViewElement>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TBMsgViewElement> e) throws Exception {
                // Demoted elements are exempt from the zero-count check.
                if (!viewElement.getDemote()) {
                    if (viewElement.getViewCount() == 0) {
                        // The monitor tag, if set, becomes the description of error 8; otherwise
                        // the description stays null.
                        Object monitor = viewElement.view.getTag(R.id.monitor_view_tag);
                        TBMsgMonitorErrorInfo tbMsgMonitorErrorInfo;
                        if (monitor != null) {
                            tbMsgMonitorErrorInfo = new TBMsgMonitorErrorInfo(8, String.valueOf(monitor));
                        } else {
                            tbMsgMonitorErrorInfo = new TBMsgMonitorErrorInfo(8);
                        }
                        viewElement.addErrorInfo(tbMsgMonitorErrorInfo);
                    }
                }
                e.onNext(viewElement);
                e.onComplete();
            }
        });
    }
}
