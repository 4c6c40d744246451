/*
 * Shows the first offer of a list: its image, a title prefixed by inline tag images, and a price
 * with a "¥" prefix, as a range when a different maximum price is given. Tag images come from
 * TagDrawableHelper; when a tag's drawable is not yet available it is skipped, and its arrival
 * callback runs bindData again with the stored list so the title is rebuilt with the tag included.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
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
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.livecore.view.ChatImageSpan;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class OfferView extends FrameLayout {

    private AlibabaImageView mainPic;
    private TextView title;
    private TextView price;
    /**
     * Kept so that the tag-arrival callback can rebind the same list.
     */
    private List<LiveBannerComponentData.OfferInfo> offerInfoList;

    public OfferView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OfferView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfferView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.live_embed_offer_view, this);
        mainPic = root.findViewById(R.id.main_pic);
        title = root.findViewById(R.id.title);
        price = root.findViewById(R.id.price);
    }

    public void bindData(List<LiveBannerComponentData.OfferInfo> offerInfoList) {
        // Only the first element is shown; an empty list or a null first element hides the view.
        if (offerInfoList == null || offerInfoList.size() == 0 || offerInfoList.get(0) == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            this.offerInfoList = offerInfoList;

            LiveBannerComponentData.OfferInfo offerInfo = offerInfoList.get(0);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mainPic, offerInfo.mainPic);

            // Cleared before appending so that a rebind from the tag callback does not repeat
            // text.
            title.setText("");

            //先添加标签图片
            if (offerInfo.titleTagItems != null) {
                for (String url : offerInfo.titleTagItems) {
                    // A null result means no drawable was returned for this URL, so it is skipped
                    // and nothing is appended for it.
                    SpannableString spans = getTitleTagString(url);
                    if (spans != null) {
                        title.append(spans);
                        title.append(" ");
                    }
                }
            }

            if (!TextUtils.isEmpty(offerInfo.title)) {
                title.append(offerInfo.title);
            }

            price.setText("");
            // offerInfo.price must be non-null here. "¥" is added only when the price lacks it, so
            // "10" and "¥10" both show as "¥10".
            if (!offerInfo.price.startsWith("¥")) {
                price.setText("¥");
            }

            // Example: price "10" and maxPrice "20" show "¥10-20"; an empty or equal maxPrice
            // shows just "¥10".
            if (!TextUtils.isEmpty(offerInfo.maxPrice)
                    && !offerInfo.price.equals(offerInfo.maxPrice)) {
                price.append(String.format("%s", offerInfo.price + "-" + offerInfo.maxPrice));
            } else {
                price.append(String.format("%s", offerInfo.price));
            }
        }
    }

    private SpannableString getTitleTagString(String titleTagUrl) {
        SpannableString spans = null;
        TitleTagBean tagBean = TagDrawableHelper.getTagDrawable(getContext(), titleTagUrl, new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                bindData(offerInfoList);
            }
        });
        if (tagBean != null) {
            final String replace = "[tag]";
            // The five characters of "[tag]" are covered by the image span, so the drawable
            // appears in their place.
            spans = new SpannableString(replace);
            int templateHeight = DisplayUtil.dipToPixel(14);

            // Scales the tag to 14dp high keeping its aspect ratio, using integer division: width
            // 50 and height 20 give a ratio of 2, so the width is twice the template height.
            int drawWidth = (tagBean.width / tagBean.height) * templateHeight;
            tagBean.drawable.setBounds(0, 0, drawWidth, templateHeight);
            ImageSpan span = new ChatImageSpan(tagBean.drawable);
            int start = 0;
            // The span covers the whole placeholder string.
            spans.setSpan(span, start, start + replace.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spans;
    }
}
