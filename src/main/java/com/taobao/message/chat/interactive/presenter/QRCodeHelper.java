/*
 * Decodes a QR code from an image url away from the calling thread by using an
 * android.widget.Filter as the worker: scan() calls filter(), performFiltering runs on the
 * Filter's background thread, and publishResults hands the outcome to the listener. The image is
 * fetched with Phenix and decoded by the configured QRCodeProvider on the thread pool, while the
 * worker waits up to 1500 ms on a latch. Decoded texts are kept in a static cache of 10 entries
 * shared by every helper.
 */
package com.taobao.message.chat.interactive.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Filter;

import androidx.collection.LruCache;

import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 二维码处理
 */
public class QRCodeHelper {

    public interface IScanResultListener {
        /**
         * 返回结果
         */
        void onResult(String url, String qrUrl);
    }

    private QRScanFilter mQRScanFilter;

    /**
     * Keys are image urls and values the decoded text; only non-empty results are stored, so an
     * image that decoded to nothing is fetched and decoded again on its next scan.
     */
    private static LruCache<CharSequence, String> qrCodeUrlCache = new LruCache<CharSequence, String>(10);

    /**
     * @param listener scan异步结果监听
     */
    public QRCodeHelper(IScanResultListener listener) {
        mQRScanFilter = new QRScanFilter(listener);
    }

    /**
     * 扫描
     */
    public void scan(String url) {
        // Filter lets a newer call replace requests that have not started yet, so rapid presses
        // tend to scan only the latest url.
        mQRScanFilter.filter(url);
    }

    private static class QRScanFilter extends Filter {

        private IScanResultListener scanResultListener;

        public QRScanFilter(IScanResultListener scanResultListener) {
            this.scanResultListener = scanResultListener;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            IMediaViewerService service = DelayInitContainer.getInstance().get(IMediaViewerService.class);
            //具体结果
            final FilterResults filterResults = new FilterResults();
            // With no media viewer service or an empty url, values stays null and the listener
            // receives a null code.
            if (service == null) {
                return filterResults;
            }
            if (TextUtils.isEmpty(constraint)) {
                //没有图片地址不处理
                return filterResults;
            }
            String result = qrCodeUrlCache.get(constraint);
            if (result != null) {
                filterResults.values = result;
                return filterResults;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            // The cast holds because scan() only passes Strings.
            String imgPath = (String) constraint;
            // Non-network paths are wrapped as a file scheme so Phenix loads them from local
            // storage.
            if (!URLUtil.isNetworkUrl(imgPath)) {
                imgPath = SchemeInfo.wrapFile(imgPath);
            }
            //下载图片
            Phenix.instance().load(imgPath).preloadWithSmall(true).scaleFromLarge(true).succListener(
                    new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            // Decoding runs on the thread pool, and every exit path below counts
                            // the latch down so the waiting worker can return early.
                            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                                    if (drawable == null) {
                                        latch.countDown();
                                        return;
                                    }
                                    Bitmap bitmap = drawable.getBitmap();
                                    if (bitmap == null || bitmap.isRecycled()) {
                                        latch.countDown();
                                        return;
                                    }

                                    QRCodeProvider qrCodeProvider = ConfigManager.getInstance().getQrCodeProvider();
                                    // With no provider configured, nothing counts the latch down,
                                    // so the worker waits out the full 1500 ms and returns an
                                    // empty result.
                                    if (qrCodeProvider != null) {
                                        qrCodeProvider.decode(bitmap, new QRCodeProvider.DCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                if (TextUtils.isEmpty(result)) {
                                                    latch.countDown();
                                                } else {
                                                    // A result arriving after the wait has ended still
                                                    // reaches the cache, so the next scan of the same
                                                    // url returns it at once.
                                                    qrCodeUrlCache.put(constraint, result);
                                                    filterResults.values = result;
                                                    latch.countDown();
                                                }
                                            }

                                            @Override
                                            public void onError(String code, String info, Object arg) {
                                                latch.countDown();
                                            }
                                        });
                                    }
                                }
                            });

                            return false;
                        }
                    }).failListener((IPhenixListener<FailPhenixEvent>) failPhenixEvent -> {
                latch.countDown();
                return false;
            }).fetch();

            try {
                // Waits at most 1500 ms; on timeout the results hold whatever was set so far,
                // usually nothing.
                latch.await(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (scanResultListener != null) {
                // Runs on the thread that created the Filter; a missing code is delivered as null,
                // and the constraint is passed back as the url so the presenter can match it.
                scanResultListener.onResult((String) constraint, results == null ? "" : (String) results.values);
            }
        }
    }

}
