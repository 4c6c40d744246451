/*
 * Loads images into ImageViews through Phenix for PHA core. Each request is posted to the main
 * thread. There it cancels the view's previous ticket kept in its tag, clears the view on an empty
 * URL, may rewrite the URL by quality through the strategy decider, and fetches with the
 * strategy's placeholder as the secondary source. Success and failure listeners hold the view
 * weakly, apply the drawable (blurred when a radius is set) and report the final result to the
 * strategy's listener.
 */
package com.alibaba.wireless.windvane.pha.container;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.BlurTool;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DefaultImageLoader implements IImageLoader {
  private static final int BIZ_ID = 100;
  /**
   * Bound to the main looper, so every view change in setImageUrl happens on the UI thread
   * whichever thread calls it.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void setImageUrl(ImageView view, String url) {
    // Uses original quality, so the URL stays unchanged, and a new strategy with its default
    // fields.
    setImageUrl(view, url, IImageLoader.ImageQuality.ORIGINAL, new IImageLoader.ImageStrategy());
  }

  @Override
  public void setImageUrl(ImageView view, String url, IImageLoader.ImageQuality quality, ImageStrategy imageStrategy) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (view == null) {
          return;
        }

        // Cancelling the earlier ticket stops an older, slower load from overwriting the image
        // requested for this newer URL.
        if (view.getTag() instanceof PhenixTicket) {
          ((PhenixTicket) view.getTag()).cancel();
        }

        if (TextUtils.isEmpty(url)) {
          view.setImageDrawable((Drawable) null);
          return;
        }

        String imgUrl = getImageRealURL(view, url, quality, imageStrategy);

        // Starts a separate load of the placeholder with no listener attached.
        if (!TextUtils.isEmpty(imageStrategy.placeHolder)) {
          Phenix.instance().load(imageStrategy.placeHolder).fetch();
        }

        // The placeholder serves as the secondary URL, and the view's bounds limit the decoded
        // size.
        PhenixCreator creater = Phenix.instance().load(imgUrl)
            .secondary(
                imageStrategy.placeHolder
            )
            .limitSize(
                view
            ).releasableDrawable(true)
            .addLoaderExtra("bundle_biz_code", Integer.toString(BIZ_ID));
        creater.succListener(new WXSucPhenixListener(imageStrategy, view, url));
        creater.failListener(new WXFailPhenixListener(imageStrategy, view, url));


        // The next call on this view reads this tag to cancel the load; any other tag value the
        // view held is replaced.
        PhenixTicket ticket = creater.fetch();
        if (view != null) {
          view.setTag(ticket);
        }
      }
    });
  }

  private String getImageRealURL(ImageView view, String url, ImageQuality quality, ImageStrategy imageStrategy) {
    if (view != null && !TextUtils.isEmpty(url)) {
      // Only non-original qualities rewrite the URL; e.g. NORMAL gets the decider's URL for the
      // view size at q75.
      if (quality != ImageQuality.ORIGINAL) {
        url = decideUrl(view, url, imageStrategy.isSharpen, quality);
      }
    }

    return url;
  }

  private String decideUrl(ImageView view, String url, boolean isSharpen, ImageQuality quality) {
    ImageStrategyConfig config = getConfig(isSharpen, quality);
    if (config == null) {
      return url;
    } else {
      int height, width;
      // Layout params win even when they hold the negative MATCH_PARENT or WRAP_CONTENT values;
      // the measured size is used only when no params exist.
      if (view.getLayoutParams() != null) {
        height = view.getLayoutParams().height;
        width = view.getLayoutParams().width;
      } else {
        height = view.getHeight();
        width = view.getWidth();
      }
      return ImageStrategyDecider.decideUrl(url, width, height, config);
    }
  }

  private ImageStrategyConfig getConfig(boolean isSharpen, ImageQuality quality) {
    ImageStrategyConfig.Builder builder;
    if (isSharpen) {
      builder = ImageStrategyConfig.newBuilderWithName("weappsharpen", BIZ_ID);
    } else {
      builder = ImageStrategyConfig.newBuilderWithName("weapp", BIZ_ID);
    }
    if (quality != null) {
      switch (quality) {
        case LOW:
          builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q50);
          break;
        case NORMAL:
          builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
          break;
        case HIGH:
          builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
          break;
        // ORIGINAL and any other value set no final quality, leaving the builder's default.
        default:
          break;
      }
    }

    return builder.build();
  }

  /**
   * Success handler that sets the loaded drawable on the view while the view is still reachable.
   * Animated drawables are set directly, and others are blurred asynchronously when blurRadius is
   * positive.
   */
  private static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {

    private IImageLoader.ImageStrategy mImageStrategy;
    private WeakReference<ImageView> mImageViewRef;
    private String mUrl;

    private static final String DRAWABLE_KEY = "drawable";

    WXSucPhenixListener(IImageLoader.ImageStrategy imageStrategy, ImageView imageView, String url) {
      mImageStrategy = imageStrategy;
      mImageViewRef = new WeakReference<>(imageView);
      mUrl = url;
    }

    @Override
    public boolean onHappen(@NonNull SuccPhenixEvent events) {
      BitmapDrawable drawable = events.getDrawable();
      ImageView mImageView = mImageViewRef.get();
      if(mImageView == null) { //View已经被回收了
        return false;
      }
      if (drawable != null) {
        if (drawable instanceof AnimatedImageDrawable) {
          mImageView.setImageDrawable(drawable);
        } else {
          if (mImageStrategy.blurRadius <= 0) {
            mImageView.setImageDrawable(drawable);
          } else {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
              // The callback holds the view strongly from here on; if setting the blurred bitmap
              // throws, the unblurred drawable is used instead.
              BlurTool.asyncBlur(bitmap, mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                @Override
                public void onBlurComplete(@NonNull Bitmap blurBitmap) {
                  try {
                    mImageView.setImageDrawable(new BitmapDrawable(mImageView.getContext().getResources(), blurBitmap));
                  } catch (Exception e) {
                    try {
                      mImageView.setImageDrawable(drawable);
                    } catch (Exception ex) {
                      ex.printStackTrace();
                    }
                  }
                }
              });
            } else {
              try {
                mImageView.setImageDrawable(drawable);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }

        // Intermediate events still update the view, but only the final one notifies the listener,
        // which gets the drawable in a weak reference under the key "drawable".
        if (!events.isIntermediate()) {
          if (mImageStrategy.listener != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put(DRAWABLE_KEY, new WeakReference<>(drawable));
            mImageStrategy.listener.onImageFinish(mUrl, mImageView, true, extra);
          }
        }
      }

      return false;
    }
  }

  /**
   * Failure handler that passes the URL, the view and false to the strategy's listener with no
   * extra map, leaving the view's current image untouched.
   */
  private static class WXFailPhenixListener implements IPhenixListener<FailPhenixEvent> {

    private IImageLoader.ImageStrategy mImageStrategy;
    private WeakReference<ImageView> mImageViewRef;
    private String mUrl;

    WXFailPhenixListener(IImageLoader.ImageStrategy imageStrategy, ImageView imageView, String url) {
      mImageStrategy = imageStrategy;
      mImageViewRef = new WeakReference<>(imageView);
      mUrl = url;
    }

    @Override
    public boolean onHappen(@NonNull FailPhenixEvent events) {
      ImageView mImageView = mImageViewRef.get();
      if(mImageView == null) { //View已经被回收了
        return false;
      }

      if (mImageStrategy.listener != null) {
        mImageStrategy.listener.onImageFinish(mUrl, mImageView, false, null);
      }
      return false;
    }
  }
}
