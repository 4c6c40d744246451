// Stand-in for Phenix's load request (com.taobao.phenix.intf.PhenixCreator): loads an image from
// the memory cache, a resource ("res://<id>") or a file ("file://<path>" or a plain path), and
// tells the listeners or fills the view. Images from the network can't be had here: those loads
// fail with 404. Each load is told to the life-cycles added to PhenixLifeCycleManager.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;
import com.taobao.phenix.request.SchemeInfo;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PhenixCreator {

    private final Phenix phenix;
    private final Context context;
    private final String url;
    private final Map<String, String> loaderExtras = new HashMap<>();
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private int errorResId;

    PhenixCreator(Phenix phenix, Context context, String url) {
        this.phenix = phenix;
        this.context = context;
        this.url = url;
    }

    public PhenixCreator secondary(String url) {
        return this;
    }

    public PhenixCreator limitSize(android.view.View view) {
        return this;
    }

    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public PhenixCreator preloadWithSmall(boolean preload) {
        return this;
    }

    public PhenixCreator scaleFromLarge(boolean scale) {
        return this;
    }

    public PhenixCreator memoryCachePriority(int priority) {
        return this;
    }

    public PhenixCreator diskCachePriority(int priority) {
        return this;
    }

    public PhenixCreator schedulePriority(int priority) {
        return this;
    }

    public PhenixCreator addLoaderExtra(String key, String value) {
        loaderExtras.put(key, value);
        return this;
    }

    public PhenixCreator error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public PhenixTicket fetch() {
        PhenixTicket ticket = new PhenixTicket(url);
        Bitmap bitmap = decode();
        if (bitmap != null) {
            if (succListener != null) {
                BitmapDrawable drawable = new BitmapDrawable(context == null ? null : context.getResources(), bitmap);
                succListener.onHappen(new SuccPhenixEvent(ticket, url, drawable, true));
            }
        } else if (failListener != null) {
            failListener.onHappen(new FailPhenixEvent(ticket, url, 404));
        }
        return ticket;
    }

    public PhenixTicket into(ImageView imageView, int width, int height) {
        PhenixTicket ticket = new PhenixTicket(url);
        Bitmap bitmap = decode();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
        return ticket;
    }

    private Bitmap decode() {
        PhenixLifeCycleManager.instance().onRequest(url, null);
        Bitmap bitmap = load();
        if (bitmap != null) {
            PhenixLifeCycleManager.instance().onFinished(url, null);
        } else {
            Map<String, Object> result = new HashMap<>();
            result.put("resultCode", 404);
            PhenixLifeCycleManager.instance().onFail(url, result);
        }
        return bitmap;
    }

    private Bitmap load() {
        if (url == null) {
            return null;
        }
        Bitmap cached = phenix.fetchMemCache(url);
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap = null;
        if (url.startsWith(SchemeInfo.RES_PREFIX)) {
            if (context != null) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            Integer.parseInt(url.substring(SchemeInfo.RES_PREFIX.length())));
                } catch (RuntimeException e) {
                    bitmap = null;
                }
            }
        } else if (url.startsWith(SchemeInfo.FILE_PREFIX)) {
            bitmap = BitmapFactory.decodeFile(url.substring(SchemeInfo.FILE_PREFIX.length()));
        } else if (url.startsWith("/")) {
            bitmap = BitmapFactory.decodeFile(url);
        } else if (phenix.localSchemeHandler(url) != null) {
            try {
                ResponseData data = phenix.localSchemeHandler(url).handleScheme(url);
                bitmap = data == null ? null : BitmapFactory.decodeStream(data.inputStream);
            } catch (IOException e) {
                bitmap = null;
            }
        }
        phenix.putMemCache(url, bitmap);
        return bitmap;
    }
}
