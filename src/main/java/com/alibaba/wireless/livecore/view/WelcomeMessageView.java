/*
 * Shows the "welcome, <nick name> has entered the live room" line, inflating one layout and
 * keeping its icon, background and message views. setMessage builds the text in three parts: the
 * greeting, an optional viewer-level badge drawn as an image span, and the nick name. If the badge
 * image is not ready yet, setMessage runs again when it arrives. setTheme can then swap the icon
 * and background using the "enterRoom" atmosphere config from LiveDataManager.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.phenix.request.SchemeInfo;

/**
 * Description: 进场欢迎消息
 */
public class WelcomeMessageView extends FrameLayout {
    /**
     * Kept so the delayed badge callback in setMessage can rebuild the text for the same nick
     * name.
     */
    private String nickName;
    private View backgroundView;
    private AlibabaImageView iconView;
    private View mContentView;
    private TextView message;
    private ImageService mImageService;
    private Context mContext;

    public WelcomeMessageView(@NonNull Context context) {
        this(context, null);
    }

    public WelcomeMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        init();
    }

    private void init(){
        mImageService = ServiceManager.get(ImageService.class);
        // Inflated with attachToRoot false and then added with addView below, so the layout root
        // becomes the only child of this FrameLayout.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.top_welcome_msg_item, this, false);
        iconView = mContentView.findViewById(R.id.icon);
        // The default icon comes from a local drawable wrapped as a resource-scheme URL; setTheme
        // may replace it with a remote image.
        iconView.setImageUrl(SchemeInfo.wrapRes(R.drawable.live_welcome));
        backgroundView = mContentView.findViewById(R.id.bg_fl);
        message = mContentView.findViewById(R.id.tv_welcome_message);
        addView(mContentView);
    }

    public void setMessage(String nickName){
        //暂存
        this.nickName = nickName;

        // Clearing first makes every call a full rebuild. Without it, the second call from the
        // badge callback would append a second greeting.
        message.setText("");
        message.append("欢迎 ");
        AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
        if (levelInfo != null){
            if (!TextUtils.isEmpty(levelInfo.buyerLevelPic)) {
                // getTagDrawable may return no drawable yet. When its UI data arrives, the
                // listener calls setMessage again with the stored nick name, and that call can now
                // add the badge.
                TitleTagBean tagBean = TagDrawableHelper.getTagDrawable(mContext, levelInfo.buyerLevelPic, new TagDrawableHelper.UIDataListener(){
                    @Override
                    public void onUIDataArrive() {
                        setMessage(WelcomeMessageView.this.nickName);
                    }
                });

                if (tagBean != null && tagBean.drawable != null){
                    // The span covers the whole placeholder, from 0 to its length, so a
                    // 13dp-square badge is drawn in place of the "[fanslevel]" text.
                    SpannableString spannableString = new SpannableString("[fanslevel]");
                    tagBean.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13f), DisplayUtil.dipToPixel(13f));
                    ChatImageSpan imageSpan=new ChatImageSpan(tagBean.drawable);
                    spannableString.setSpan(imageSpan, 0, "[fanslevel]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    message.append(spannableString);
                }
            }
        }

        // Appended whether or not a badge was added. With no level info or picture, the text is
        // just the greeting plus the nick name.
        message.append(" " + nickName + "进入直播间 ");
    }

    public void setTheme(){
        JSONObject params = null;
        // Acts only when an "enterRoom" config exists. Otherwise the default icon and the layout's
        // own background stay.
        if((params = LiveDataManager.getInstance().getAtmosphereConfigByKey("enterRoom")) != null){
            String bgImgUrl = params.getString("bgImgUrl");
            String iconUrl = params.getString("iconUrl");
            mImageService.bindImage(iconView, iconUrl);
            mImageService.asynDownloadImageData(bgImgUrl, new ImageDataListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResponse(byte[] bytes, boolean isCache) {
                    // The bytes are decoded inside the download callback; only the view update is
                    // posted through Handler_.
                    final Drawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            backgroundView.setBackground(image);
                        }
                    });
                }
            });
        }
    }

}
