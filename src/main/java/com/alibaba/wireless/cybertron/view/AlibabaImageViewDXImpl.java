/*
 * Lets DinamicX show web images with AlibabaImageView. buildView creates the view that DinamicX
 * later hands back to setImage, which copies the node's ImageOption onto it. setImage casts its
 * view, so the view must be an AlibabaImageView such as the one buildView returns.
 */
package com.alibaba.wireless.cybertron.view;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.taobao.android.AliImageStrategyConfigBuilderInterface;
import com.taobao.android.ImageStrategyConfigBuilderAdapter;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;

public class AlibabaImageViewDXImpl implements IDXWebImageInterface {
    @Override
    public ImageView buildView(Context context) {
        // The view is created as an AlibabaOOMImageView and scales to fit center by default.
        AlibabaImageView view = new AlibabaOOMImageView(context);
        view.setActualImageScaleType("fitCenter");
        return view;
    }

    @Override
    public void setImage(ImageView imageView, String url, final DXImageWidgetNode.ImageOption imageOption) {
        AlibabaImageView alibabaImageView = (AlibabaImageView) imageView;
        if (imageOption.isNeedSetImageUrl()) {
            alibabaImageView.setOriginImageUrl(url);
        }
        // Auto-sizing is skipped for animated images and when the original size is forced.
        alibabaImageView.setSkipAutoSize(imageOption.isAnimated() || imageOption.isForceOriginal());
        alibabaImageView.setAutoRelease(imageOption.isAutoRelease());
        alibabaImageView.setPlaceHoldForeground(imageOption.placeHolder);
        alibabaImageView.setPlaceHoldImageResId(imageOption.placeHolderResId);
        if (imageOption.isNeedClipRadius()) {
            // Indices 0 and 1 give top-left and top-right; index 3 goes in as bottom-right and
            // index 2 as bottom-left, in the tl, tr, br, bl order that setCornerRadius takes.
            int tl = imageOption.cornerRadii[0];
            int tr = imageOption.cornerRadii[1];
            int br = imageOption.cornerRadii[3];
            int bl = imageOption.cornerRadii[2];
            alibabaImageView.setCornerRadius(tl, tr, br, bl);
        }
        if (imageOption.isNeedBorderWidth()) {
            alibabaImageView.setStrokeWidth(imageOption.borderWidth);
        }
        if (imageOption.isNeedBorderColor()) {
            alibabaImageView.setStrokeColor(imageOption.borderColor);
        }

        if (imageOption.isNeedLimitSize()) {
            // Only the heightLimit size type sets a strategy config. Other size types under the
            // limit flag leave the view's config unchanged.
            if ("heightLimit".equals(imageOption.sizeType)) {
                AliImageStrategyConfigBuilderInterface builder = new ImageStrategyConfigBuilderAdapter(ImageStrategyConfig.newBuilderWithName(imageOption.module));
                builder.setSizeLimitType(AliImageStrategyConfigBuilderInterface.AliSizeLimitType.HEIGHT_LIMIT);
                alibabaImageView.setStrategyConfig(builder.build());
            }
        }

        // The success listener is set on every call, either to a wrapper that passes the loaded
        // drawable to the DinamicX listener or to null, so a reused view does not report to an
        // earlier node's listener.
        if (imageOption.listener != null) {
            alibabaImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    DXImageWidgetNode.ImageResult imageResult = new DXImageWidgetNode.ImageResult();
                    imageResult.drawable = succPhenixEvent.getDrawable();
                    imageOption.listener.onHappen(imageResult);
                    return false;
                }
            });
        } else {
            alibabaImageView.succListener(null);
        }
    }
}
