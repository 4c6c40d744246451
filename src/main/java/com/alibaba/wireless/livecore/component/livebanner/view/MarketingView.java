/*
 * Shows a marketing tag made of a title, an optional image and an optional countdown, and hides
 * itself when there is no tag or its type is "textDark". For the "countdown" type, the countdown
 * is seeded from endTime minus currentTime and the whole view hides itself when the countdown
 * finishes.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;

public class MarketingView extends FrameLayout {

    private AlibabaImageView mainPic;
    private LiveMarketingCountDownView countDownView;
    private TextView title;

    public MarketingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MarketingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.live_embed_marketing_view, this);
        mainPic = root.findViewById(R.id.main_pic);
        title = root.findViewById(R.id.market_text);
        countDownView = root.findViewById(R.id.count_down);
    }

    public void bindData(LiveBannerComponentData.TagInfo marketingInfo) {
        if (marketingInfo == null || "textDark".equals(marketingInfo.type)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            title.setText(marketingInfo.text);

            // The image is bound and shown only for a non-empty URL; otherwise it is removed from
            // layout.
            if (!TextUtils.isEmpty(marketingInfo.imageUrl)) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(mainPic, marketingInfo.imageUrl);
                mainPic.setVisibility(VISIBLE);
            } else {
                mainPic.setVisibility(GONE);
            }

            if ("countdown".equals(marketingInfo.type)) {
                countDownView.setVisibility(VISIBLE);
                // Setting the start time before setData makes setData take its elapsed-time branch
                // instead of recording the current time; setOriginalTime seeds the total, so
                // endTime 100000 and currentTime 10000 give 90 s.
                countDownView.setFirstSetTime(marketingInfo.currentTime);
                countDownView.setOriginalTime(marketingInfo.endTime - marketingInfo.currentTime);
                countDownView.setData(marketingInfo.endTime - marketingInfo.currentTime);
                countDownView.setTextSize("11ap");
                // Set after setData, so that call does not queue a tick through this listener; the
                // explicit startCountDown below queues the first one.
                countDownView.setCountDownListener(new LiveMarketingCountDownView.CountDownListener() {

                    @Override
                    public void onCountDownProcess(long origin,long currentTime) {

                    }

                    @Override
                    public void onFinish() {
                        // Hides the whole marketing view, not only the countdown.
                        setVisibility(GONE);
                    }
                });

                countDownView.startCountDown();

            } else {
                countDownView.setVisibility(GONE);
            }
        }
    }
}
