/*
 * A vertical widget with a label and an icon that tracks a selected flag, pushes it to both
 * children and reports it to an optional listener. Clicking the item toggles that flag. The
 * constructor inflates the child layout and reads styled attributes that adjust the text and the
 * icon's size, spacing and background. The icon can instead come from two remote images. Each
 * image is downloaded asynchronously, decoded and optionally scaled, then stored on the UI thread,
 * and the state-list icon is built once both drawables exist.
 */
package com.alibaba.wireless.widget.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;

public class CheckItem extends LinearLayout implements View.OnClickListener{

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckItem cb, boolean checked);
    }

    private TextView mText;
    private ImageView mImg;

    /**
     * Holds the value last applied through setSelected, and onClick toggles from it. The layout's
     * own View selected state is not changed, only the two children's.
     */
    private boolean isSelected = false;

    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Both drawables are written only inside posted runnables, so only on the UI thread. They stay
     * set across later setIconDrawable calls.
     */
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public CheckItem(Context context) {
        this(context,null);
    }

    public CheckItem(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CheckItem(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.v5_home_check_item, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        mText = (TextView) findViewById(R.id.v5_check_txt);
        mImg = (ImageView) findViewById(R.id.v5_check_img);

        // Each numeric attribute defaults to 0, and 0 means the value from the inflated layout is
        // kept.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AliCheckItem, defStyle, 0);
        ColorStateList textColor = ta.getColorStateList(R.styleable.AliCheckItem_ali_text_color);
        if(textColor != null) {
            mText.setTextColor(textColor);
        }

        String text = ta.getString(R.styleable.AliCheckItem_text);
        if(!TextUtils.isEmpty(text)) {
            mText.setText(text);
        }

        int textSize = ta.getDimensionPixelSize(R.styleable.AliCheckItem_text_size, 0);
        if (textSize != 0) {
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        int imgWeight = ta.getDimensionPixelSize(R.styleable.AliCheckItem_img_weight, 0);
        int imgHeight = ta.getDimensionPixelSize(R.styleable.AliCheckItem_img_height,0);
        // The cast requires the image's parent in the inflated layout to supply
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mImg.getLayoutParams();
        if(imgWeight != 0) {
             lp.width = imgWeight;
        }

        if(imgHeight != 0) {
            lp.height = imgHeight;
        }


        int divine = ta.getDimensionPixelSize(R.styleable.AliCheckItem_divine,0);
        if(divine != 0) {
            // Only the bottom margin is set here, and the other three margins become 0.
            lp.setMargins(0,0,0,divine);
        }

        // Params are reapplied only when at least one dimension or the margin was set.
        if(imgHeight != 0 || imgWeight != 0 || divine != 0) {
            mImg.setLayoutParams(lp);
        }

        Drawable background = ta.getDrawable(R.styleable.AliCheckItem_img_background);
        if(background != null) {
            mImg.setBackgroundDrawable(background);
        }
        // Recycling must come after every attribute read above.
        ta.recycle();
        setOnClickListener(this);
    }

    /**
     * The listener fires on every call, including programmatic calls and calls that repeat the
     * current value.
     */
    public void setSelected(boolean isSelected) {
        mText.setSelected(isSelected);
        mImg.setSelected(isSelected);
        this.isSelected = isSelected;
        if(onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, isSelected);
        }
    }


    public void setIconDrawable(String normalResource,String selecteResource) {
         setIconDrawable( normalResource, selecteResource, 0, 0);

    }
    /**
     * A width or height of 0 disables scaling. For example, a 120x80 image requested at 60x60 is
     * scaled to 60x60, but with width 60 and height 0 it keeps 120x80.
     */
    public void setIconDrawable(String normalResource,String selecteResource, final int width, final int height) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(normalResource, new ImageDataListener() {
            @Override
            public void onResponse(byte[] imageData, boolean isImmediately) {
                // This callback may run off the UI thread. A failed decode returns early, which
                // leaves normalDrawable as it was.
                Bitmap bm = ImageUtil.convertBytesToBitmap(imageData);
                if(bm == null){
                    return;
                }
                final Bitmap finalImage;
                if(width != 0 && height != 0 && (bm.getWidth() != width || bm.getHeight() != height)){
                    finalImage = ImageUtil.scaleToSize(bm,width,height);
                }else{
                    finalImage = bm;
                }
                // Posting moves the field write and the ImageView update onto the UI thread. The
                // two downloads' results therefore reach the completeness check one at a time.
                post(new Runnable() {
                    @Override
                    public void run() {
                        normalDrawable = new BitmapDrawable(getResources(),finalImage);
                        normalDrawable.setBounds(0,0,finalImage.getWidth(),finalImage.getHeight());
                        setIconDrawable();
                    }
                });

            }
        });


        imageService.asynDownloadImageData(selecteResource, new ImageDataListener() {
            @Override
            public void onResponse(byte[] imageData, boolean isImmediately) {
                Bitmap bitmap = ImageUtil.convertBytesToBitmap(imageData);
                if(bitmap == null){
                    return;
                }
                final Bitmap  finalImage;
                if(width != 0 && height != 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)){
                    finalImage = ImageUtil.scaleToSize(bitmap,width,height);
                }else{
                    finalImage = bitmap;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        selectedDrawable = new BitmapDrawable(getResources(),finalImage);
                        selectedDrawable.setBounds(0,0,finalImage.getWidth(),finalImage.getHeight());
                        setIconDrawable();
                    }
                });

            }
        });

    }

    /**
     * Nothing changes until both drawables exist. After a second call, one new drawable can pair
     * with the other's older drawable until its download also finishes.
     */
    private void setIconDrawable() {
        if(this.normalDrawable == null || this.selectedDrawable == null){
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The first matching state wins, so every unselected state shows normalDrawable and any
        // selected state shows selectedDrawable.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected},normalDrawable);
         stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);

        mImg.setImageDrawable(stateListDrawable);
    }

    public void setText(String text) {
        this.mText.setText(text);
    }

    public void setTextSize(int size) {
        // The size uses TextView's default unit, scaled pixels. The constructor's attribute
        // instead sets raw pixels.
        this.mText.setTextSize(size);
    }

    public void setTextColor(int id) {
        // The argument is a color resource id, not a packed color value.
        ColorStateList textColor = getContext().getResources().getColorStateList(id);
        if(textColor != null) {
            mText.setTextColor(textColor);
        }
    }

    public void setImageBackground(int resId) {
        mImg.setBackgroundResource(resId);
    }

    public void setImageSrc(int resid) {
        mImg.setImageResource(resid);
    }

    public ImageView getImageView() {
        return mImg;
    }

    public TextView getTextView() {
        return mText;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Passing the negated flag makes every click toggle the state and notify the listener.
        setSelected(!isSelected);
    }
}
