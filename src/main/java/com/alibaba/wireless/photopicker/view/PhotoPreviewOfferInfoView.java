/*
 * Shows the price, title, sale count and a favourite toggle for one offer in a photo preview,
 * inflated from the layout returned by onCreateView. onFinishChildInflate finds the child views
 * and wires up the toggle, so setData has to come after it because it writes into those views.
 * Tapping the toggle posts a FavEvent on the default EventBus, then flips the icon and label on
 * the spot without waiting for any reply.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.photopicker.event.FavEvent;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import de.greenrobot.event.EventBus;

public class PhotoPreviewOfferInfoView extends AlibabaInflateView{

    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvSaleCount;
    private TextView tvFav;
    private ImageView ivFav;
    private FrameLayout flFavContainer;

    private PhotoPreviewOfferInfoModel offerInfoModel;

    public PhotoPreviewOfferInfoView(Context context) {
        super(context);
    }

    public PhotoPreviewOfferInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPreviewOfferInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.ali_photo_preview_offer_info;
    }

    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        // The listener is attached before ivFav and tvFav are looked up below. It only reads them
        // when a tap arrives, and by then inflation has finished.
        flFavContainer = (FrameLayout) findViewById(R.id.fl_fav_container);
        flFavContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setData has run there is no offer id to report, so taps are ignored.
                if(offerInfoModel == null){
                    return;
                }
                //触发收藏/取消收藏
                EventBus.getDefault().post(new FavEvent(offerInfoModel.getOfferId(), ivFav.isSelected()));
                // The event carries the state from before the tap. For an offer already marked as
                // favourite it sends true, and the label switches back to the plain text. The
                // icon's selected flag is inverted last, so both reads above see the old state.
                tvFav.setText(ivFav.isSelected() ? "收藏" : "已收藏");
                ivFav.setSelected(!ivFav.isSelected());
            }
        });

        // The toggle is hidden when LoginStorage has an empty sid and shown otherwise. This is
        // decided once at inflation and not checked again on later setData calls.
        if(TextUtils.isEmpty(
                LoginStorage.getInstance().getSid())){
            flFavContainer.setVisibility(GONE);
        }else{
            flFavContainer.setVisibility(VISIBLE);
        }
        tvPrice = (TextView) findViewById(R.id.price);
        tvTitle = (TextView) findViewById(R.id.title);
        tvSaleCount = (TextView) findViewById(R.id.sale_count);
        ivFav = (ImageView) findViewById(R.id.iv_fav_icon);
        tvFav = (TextView) findViewById(R.id.tv_fav);
    }

    /**
     * A null model throws NullPointerException at getPrice, because the model is used right away.
     */
    public void setData(PhotoPreviewOfferInfoModel offerInfoModel) {
        this.offerInfoModel = offerInfoModel;
        String orignPrice = "¥" + offerInfoModel.getPrice();
        SpannableString ss = new SpannableString(orignPrice);
        //改变price字体为原价格的倍数
        //目前为一半
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
        // Only index 0, the currency sign, is shrunk to half size. For example, a price of 12.5
        // becomes ¥12.5 with just the ¥ drawn at 0.5x.
        ss.setSpan(relativeSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrice.setText(ss);
        tvTitle.setText(offerInfoModel.getTitle());
        tvSaleCount.setText(offerInfoModel.getSaleCount());
        // Both the label and the icon's selected flag come from isFav, so the click handler's
        // later inversion starts from the model's state.
        tvFav.setText(offerInfoModel.isFav() ? "已收藏" : "收藏");
        ivFav.setSelected(offerInfoModel.isFav());
    }

}
