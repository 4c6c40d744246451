/*
 * Floating promotion image that, once bound, can open a Weex pop layer. bindData loads the image
 * through ImageService. Only when a pop-layer URL is given does it attach a click handler, which
 * logs a click and sends the pop layer request through the application context.
 */
package com.alibaba.wireless.search.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

public class SearchPromotionButton extends FrameLayout {
    private PhenixImageView mFloatIv;

    public SearchPromotionButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SearchPromotionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchPromotionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated detached and then added with wrap-content size on both axes, so the wrapper's
        // size follows its inflated content.
        View root = layoutInflater.inflate(R.layout.v8_search_promotion_button, this, false);
        mFloatIv = (PhenixImageView) root.findViewById(R.id.search_promotion_iv);
        addView(root, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(String imageUrl, String popLayerFragmentUrl) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mFloatIv, imageUrl);
        // With an empty URL the image still shows, but this call sets no click handler.
        if (TextUtils.isEmpty(popLayerFragmentUrl)) {
            return;
        }
        mFloatIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataTrack.getInstance().viewClick("search_promotion_button_click");
                JSONObject param = new JSONObject();
                // The source marker is appended with "&", so the given URL is expected to carry a
                // query string already, e.g. "page?id=1" becomes "page?id=1&from=search".
                param.put("weexUrl", popLayerFragmentUrl + "&from=search");
                param.put("type", "weex");
                // The JSON parameters are converted into a pop layer scheme URL before sending.
                String url = AliPopLayerUtil.toPopLayerScheme(param.toJSONString());
                AliPopLayerUtil.sendPop(AppUtil.getApplication(), url, "");
            }
        });
    }
}
