/*
 * Binds a ShowcaseTagModel to a ShowcaseTagView. The tag image is downloaded through ImageService,
 * and the layout work is posted through Handler_. That layout work sizes the tag from the image
 * dimensions, uses the bitmap as the background and styles the text. bindText puts a leading "￥"
 * into its own smaller prefix view. isBigPrice and getFixedFontSize shrink long prices to two
 * thirds of their size.
 */
package com.alibaba.wireless.widget.showcase;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public class ShowcaseTagViewHolder implements ShowcaseTagView.IViewHolder {
    private static final String TAG = ShowcaseTagViewHolder.class.getSimpleName();
    private ShowcaseTagView mView;

    private TextView mPrefix;
    private TextView mContent;
    private TextView mSubfix;
    private ViewGroup mContentRoot;

    public ShowcaseTagViewHolder(ShowcaseTagView view) {
        mView = view;
        mContentRoot = (ViewGroup)view.getContentView();
        init();
    }

    private void init(){
        mPrefix = (TextView)mContentRoot.findViewById(R.id.showcase_text_prefix);
        mContent = (TextView)mContentRoot.findViewById(R.id.showcase_text);
        mSubfix = (TextView)mContentRoot.findViewById(R.id.showcase_text_subfix);
    }

    @Override
    public void bindData(final Object data) {
        // A null model hides the tag with INVISIBLE, so the space it takes in the layout is kept.
        if (data == null) {
            mView.setVisibility(View.INVISIBLE);
            return;
        }

        // Data of any other type is ignored and leaves the view as it was.
        if (data instanceof ShowcaseTagModel) {
            final ShowcaseTagModel model = (ShowcaseTagModel) data;
            ImageService service = ServiceManager.get(ImageService.class);
            service.asynDownloadImageData(model.getImgUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isImmediately) {
                    // A failed or empty download only logs, so the tag keeps whatever visibility
                    // and content it already had.
                    if (bytes == null || bytes.length == 0) {
                        Log.e(TAG, "async Download showcaseTag ImageData fail " + model.getImgUrl());
                        return;
                    }
                    final Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    if (bitmap == null) {
                        return;
                    }
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mView.setVisibility(View.VISIBLE);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mView.getLayoutParams();
                            // Model dimensions are halved with integer division before the dp
                            // conversion, e.g. an image width of 201 gives dipToPixel(100).
                            layoutParams.width = DisplayUtil.dipToPixel(model.getImgWidth()/2);
                            layoutParams.height = DisplayUtil.dipToPixel(model.getImgHigh()/2);
                            mContentRoot.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mPrefix.getLayoutParams();
                            params.topMargin = DisplayUtil.dipToPixel(model.getTextPos()/2);
                            // -1 marks "no colour parsed yet"; a missing or unparsable colour
                            // string falls back to "#fffff0".
                            int textColor = -1;
                            if (!TextUtils.isEmpty(model.getTextColor())) {
                                try{
                                    textColor = Color.parseColor(model.getTextColor());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (textColor == -1) {
                                textColor =  Color.parseColor("#fffff0");
                            }
                            bindText(model.getText(), model.getTextSize(), textColor);
                        }
                    });
                }
            });
        }
    }

    /**
     * A text such as "￥12.5" is split into prefix "￥" and content "12.5". The prefix is drawn at
     * half of textSize and the content at full textSize. Views are only made visible and updated
     * when their part is non-empty, so an empty part leaves its view in its previous state.
     */
    private void bindText(String text, int textSize, int textColor) {
        String prefix = null;
        String subfix = null;
        boolean bigFontSize = false;
        if (!TextUtils.isEmpty(text) && text.startsWith("￥")) {
            prefix = "￥";
            text = text.substring(1);
            bigFontSize = true;
        }

        if (!TextUtils.isEmpty(prefix)) {
            mPrefix.setVisibility(View.VISIBLE);
            // Example: textSize 30 gives a prefix size of 15. If the price after "￥" is longer
            // than 9 characters, the prefix size becomes 10.
            mPrefix.setTextSize(getFixedFontSize(textSize/2.0F, isBigPrice(bigFontSize, text)));
            mPrefix.setText(prefix);
            mPrefix.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(text)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setTextSize(getFixedFontSize(textSize, isBigPrice(bigFontSize, text)));
            mContent.setText(text);
            mContent.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(subfix)) {
            mSubfix.setVisibility(View.VISIBLE);
            mSubfix.setTextSize(textSize/2.0F);
            mSubfix.setText(subfix);
            mSubfix.setTextColor(textColor);
        }
    }

    /**
     * Returns true only when a "￥" prefix was stripped and the remaining content is longer than 9
     * characters, e.g. "1234567890" (10 characters).
     */
    private boolean isBigPrice(boolean bigFontSize, String content) {
        if (bigFontSize) {
            if (content.length() > 9) {
                return true;
            }
        }
        return false;
    }

    // Long prices are shrunk to two thirds of the original size
    private float getFixedFontSize(float originFontSize, boolean fixSize) {
        // originFontSize * 2 is evaluated first and then divided by 3f, so 24 gives 16.0.
        if (fixSize) {
            return originFontSize * 2/3f;
        }
        return originFontSize;
    }
}
