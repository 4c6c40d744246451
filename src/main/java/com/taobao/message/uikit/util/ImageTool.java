/*
 * Works out display sizes for chat images. It reads width and height from an image URL when the
 * URL carries them, and picks a view size between 85dp and 150dp that follows the aspect ratio. It
 * then builds the URL of a suitably sized thumbnail. The usual path is decideImageSize(View,
 * ImageInfo): it falls back to getImageInfoFromUrl when the stored size is missing, then sizes the
 * view and rewrites the URL. The other flag written by the URL parse later decides whether the
 * thumbnail size goes into query parameters or goes through ImageStrategyDecider. Each dp value is
 * converted with the density of Env.getApplication().
 */
package com.taobao.message.uikit.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 图片大小解析工具类，从图片url解析得到图片大小
 */
public final class ImageTool {
    static final String TAG = "ImageTool";
    public static final String IMAGE_MODULE_NAME = "wangxin-chat";

    /**
     * Every call of the View-based decideImageSize uses this config when it asks
     * ImageStrategyDecider for a sized URL. Because it is public and mutable, a change here
     * affects all later calls.
     */
    public static ImageStrategyConfig imageStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72)
            .build();

    /**
     * True when the URL holds a dash, digits, a dash, digits and a dot anywhere, as in
     * "pic-640-480.jpg". The pattern is compiled again on each call.
     */
    private static boolean isNewTypePicUrl(String url) {
        Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Reads the image size from one of three URL forms. For a non-empty URL it returns positive
     * width and height. The varargs give a fallback size, used only when exactly two positive
     * values are passed. other is "1" only when the query form parsed every parameter, otherwise
     * "0".
     */
    @NonNull
    public static ImageInfo getImageInfoFromUrl(String imageUrl, int ... width) {
        // An empty or null URL returns a bare ImageInfo with none of the fields below set, so no
        // fallback size is applied.
        if (TextUtils.isEmpty(imageUrl)) {
            return new ImageInfo();
        }

        String originalUrl = imageUrl;
        int widthString = 0;
        int heightString = 0;
        boolean resolveSucced = false;

        try {
            // Dash form: "pic-640-480.jpg" gives 640 by 480. The whole URL is kept as the path and
            // the flag stays 0.
            if (isNewTypePicUrl(imageUrl)) {
                Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
                Matcher matcher = pattern.matcher(imageUrl);
                if (matcher.find()) {
                    widthString = Integer.parseInt(matcher.group(1));
                    heightString = Integer.parseInt(matcher.group(2));
                }
                resolveSucced = false;
                originalUrl = imageUrl;
            } else {
                // With no '&' there is no size suffix, so the URL is kept and the sizes fall back
                // below.
                String[] items = imageUrl.split("&");
                if(items.length <= 1) {
                    resolveSucced = false;
                    originalUrl = imageUrl;
                } else {
                    // Query form: the part after the first '?' is scanned for parameters beginning
                    // with width and height, as in "?width=300&height=200". A URL without '?'
                    // throws on the split and keeps imageUrl as the path.
                    if(imageUrl.toLowerCase().startsWith("http://interface.im")
                            || imageUrl.toLowerCase().startsWith("https://interface.im")) {
                        //new url type
                        String queryString = imageUrl.split("\\?")[1];
                        // 解析宽高失败时返回query部分
                        originalUrl = queryString;

                        String items_new[] = queryString.split("&");
                        for(int i = 0 ; i < items_new.length ; ++i){
                            if(items_new[i].startsWith("width")){
                                widthString = Integer.parseInt(items_new[i].split("=")[1]);
                            }
                            if(items_new[i].startsWith("height")){
                                heightString = Integer.parseInt(items_new[i].split("=")[1]);
                            }
                        }
                        // Reached only when every parameter parsed, so the full URL and a success
                        // flag of 1 are kept.
                        originalUrl = imageUrl;
                        resolveSucced = true;
                    } else {
                        widthString = Integer.parseInt(items[items.length-1].split("x")[0]);
                        heightString = Integer.parseInt(items[items.length-1].split("x")[1]);
                        originalUrl = items[0];
                        resolveSucced = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure lands here. A side already read may be nonzero, but it is replaced
            // below when the other side is not positive.
            MessageLog.e(TAG, "Parse Error Img Load DefaultSize " + e.getMessage());
            resolveSucced = false;
        }

        // A size counts only if both sides are positive; otherwise both sides are replaced
        // together. At density 2 the 100dp fallback is 200 by 200.
        if (widthString <= 0 || heightString <= 0) {
            if (width.length == 2 && width[0] > 0 && width[1] > 0) {
                widthString = width[0];
                heightString = width[1];
            } else {
                widthString = dip2px(Env.getApplication(), 100);
                heightString = widthString;
            }
        }

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.origPath = originalUrl;
        imageInfo.origWidth = widthString;
        imageInfo.origHeight = heightString;
        // Stored as the text "1" or "0". decideImageSize(View, ImageInfo) later passes it on as
        // its thumb flag.
        imageInfo.other = "" + (resolveSucced ? 1 : 0);
        return imageInfo;
    }


    /**
     * Applies the same view-size rule as the View-based overload without touching a view or a URL,
     * and returns {width, height} in pixels.
     */
    public static int[] decideImageSize(int imageWidth, int imageHeight, @Nullable String thumbFlag) {
        Application application = Env.getApplication();
        int origWidth = imageWidth;
        int origHeight = imageHeight;
        // Input that is not positive is treated as a 100dp square, which takes the
        // landscape-or-square branch.
        if (origWidth <= 0 || origHeight <= 0) {
            origHeight = dip2px(application, 100);
            origWidth = origHeight;
        }

        //定义最短边和最长边
        int destMinSide = dip2px(application, 85);
        int destMaxSide = dip2px(application, 150);
        //定义最细图片边
        int minThinSide = destMinSide;
        //min side width
        int width = destMinSide;
        //min side height
        int height = destMinSide;

        // The ratio h/w picks the branch. At density 2 (85dp = 170px, 150dp = 300px), 300x600 has
        // ratio 2.0. So height = constrain(600) = 300, and width = 300 * 0.5 = 150, raised to 170,
        // giving {170, 300}.
        if ((float) origHeight / origWidth >= 2.5f) {  //超长图, 以minThinSide为宽，destMaxSide为高
            height = destMaxSide;
            width = minThinSide;
        } else if ((float) origHeight / origWidth <= 0.4f) {
            //超宽图, 以destMaxSide为宽，minThinSide为高
            height = minThinSide;
            width = destMaxSide;
        } else if ((float) origHeight / origWidth > 1f) { //竖图, 设置方法,定下高和宽
            height = constrain(origHeight, destMinSide, destMaxSide);
            float ratio = 1f / ((float) origHeight / origWidth);
            width = (int) (ratio * height);
            width = constrain(width, minThinSide, destMaxSide);
        } else {
            //横图,以宽为基准
            width = constrain(origWidth, destMinSide, destMaxSide);
            // Landscape or square: width is clamped first and height follows it. 800x400 gives
            // width 300 and height 150 raised to 170, so {300, 170}.
            float ratio = (float) origHeight / origWidth;
            //等比例缩放图
            height = (int) (width * ratio);
            height = constrain(height, minThinSide, destMaxSide);
        }
        return new int[]{width, height};
    }


    /**
     * 根据图片宽高计算缩略图url，并修改view的大小
     */
    @NonNull
    public static ImageInfo decideImageSize(@NonNull View view, int imageWidth, int imageHeight, @Nullable String url, @Nullable String thumb) {
        // Sizes the view with the same 85dp to 150dp rule as the int-only overload. It also
        // computes a thumbnail size that keeps the full aspect ratio on the side the view clamps,
        // and builds the thumbnail URL. The returned ImageInfo carries the thumbnail size, not the
        // view size. Its other field is thumb as text, so a null thumb becomes "null". The view
        // must already have layout params.
        Application application = Env.getApplication();

        int origWidth = imageWidth;
        int origHeight = imageHeight;
        if (origWidth <= 0 || origHeight <= 0) {
            origHeight = dip2px(application, 100);
            origWidth = origHeight;
        }
        //定义最短边和最长边
        int destMinSide = dip2px(application, 85);
        int destMaxSide = dip2px(application, 150);
        //定义最细图片边
        int minThinSide = destMinSide;
        //min side width
        int finalWidth = destMinSide;
        //min side height
        int finalHeight = destMinSide;
        //最终图片url
        String originalUrl = url;
        //最终缩略图宽
        int thumbWidth = 0;
        //最终缩略图高
        int thumbHeight = 0;
        float ratio = 0f;

        // Very tall image: the view is 85dp by 150dp, but the thumbnail keeps an 85dp width and
        // scales its height fully. At density 2, a 100x1000 image gives a 170x300 view and a
        // 170x1700 thumbnail.
        if ((float) origHeight / origWidth >= 2.5f) {  //超长图, 以minThinSide为宽，destMaxSide为高
            finalHeight = destMaxSide;
            finalWidth = minThinSide;
            thumbWidth = minThinSide;
            ratio = (float) origHeight / origWidth;
            thumbHeight = (int) (thumbWidth * ratio);
        } else if ((float) origHeight / origWidth <= 0.4f) {
            //超宽图, 以destMaxSide为宽，minThinSide为高
            finalHeight = minThinSide;
            finalWidth = destMaxSide;
            // Very wide image mirrors this: the thumbnail height is 85dp and its width is that
            // height times w/h, not clamped.
            ratio = (float) origHeight / origWidth;
            thumbHeight = minThinSide;
            thumbWidth = (int) (1f / ratio * thumbHeight);
        } else if ((float) origHeight / origWidth > 1f) { //竖图, 设置方法,定下高和宽
            finalHeight = constrain(origHeight, destMinSide, destMaxSide);
            ratio = 1f / ((float) origHeight / origWidth);
            thumbHeight = finalHeight;
            thumbWidth = (int) (ratio * thumbHeight);

            // Only the view width is clamped; thumbWidth keeps the proportional value.
            finalWidth = constrain(thumbWidth, minThinSide, destMaxSide);

        } else {
            //横图,以宽为基准
            finalWidth = constrain(origWidth, destMinSide, destMaxSide);
            ratio = (float) origHeight / origWidth;
            //等比例缩放图
            thumbWidth = finalWidth;
            thumbHeight = (int) (thumbWidth * ratio);
            // The view height is clamped while thumbHeight keeps the proportional value. At
            // density 2, 800x400 gives a 300x170 view and a 300x150 thumbnail.
            finalHeight = constrain(thumbHeight, minThinSide, destMaxSide);
        }

        // 缩略图 view 大小设置
        ViewGroup.LayoutParams imageLayoutParams = view.getLayoutParams();
        // Sets both sides and reapplies the params, so the view lays out again at the chosen size.
        imageLayoutParams.height = finalHeight;
        imageLayoutParams.width = finalWidth;
        view.setLayoutParams(imageLayoutParams);

        if(!TextUtils.isEmpty(originalUrl)){
            // A thumb of "1" appends the thumbnail size as thumb_width and thumb_height
            // parameters. Any other value drops a trailing "&WxH" suffix, the same form
            // getImageInfoFromUrl reads, and lets ImageStrategyDecider build the sized URL.
            if ("1".equals(thumb)) {
                originalUrl = originalUrl + "&thumb_width=" + thumbWidth + "&thumb_height=" + thumbHeight;
            } else {
                if (!TextUtils.isEmpty(originalUrl)) {
                    Pattern patternRepalce = Pattern.compile("(&\\d+x\\d+$)");
                    Matcher matcherReplace = patternRepalce.matcher(originalUrl);
                    if (matcherReplace.find()) {
                        originalUrl = matcherReplace.replaceFirst("");
                    }
                }
                originalUrl = ImageStrategyDecider.decideUrl(originalUrl, thumbWidth, thumbHeight, imageStrategyConfig);
            }
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.origPath = originalUrl;
        imageInfo.origWidth = thumbWidth;
        imageInfo.origHeight = thumbHeight;
        imageInfo.other = "" + thumb;
        return imageInfo;
    }

    /**
     * Sizes an ImageInfo in place through its copy method. When either stored side is not
     * positive, the URL-parsed info is applied first. Then the View overload's result is applied,
     * with imageInfo.other used as the thumb flag.
     */
    @Nullable
    public static void decideImageSize(@NonNull View view, @NonNull ImageInfo imageInfo) {
        if (imageInfo.origWidth <= 0 || imageInfo.origHeight <= 0) {
            imageInfo.copy(getImageInfoFromUrl(imageInfo.origPath));
        }
        imageInfo.copy(decideImageSize(view, imageInfo.origWidth, imageInfo.origHeight, imageInfo.origPath, imageInfo.other));
    }

    /**
     * Rounds to the nearest pixel: 85dp at density 1.5 is 127.5, and adding 0.5 gives 128.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Clamps value into [min, max]. Every caller here passes the 85dp and 150dp bounds.
     */
    private static int constrain(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }
}
