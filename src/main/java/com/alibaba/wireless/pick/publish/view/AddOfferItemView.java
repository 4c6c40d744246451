/*
 * A form row that lets the user attach at most one product offer. Tapping the arrow checks login
 * and opens PickOfferActivity; the chosen offer returns in the "offer" extra under REQ_OFFER, is
 * stored in mOffer, and its cover image, content and price fill the expanded child layout. The
 * delete button clears mOffer and mResult and collapses the row. getResult reports view type 3
 * and, while an offer is held, its offer id as a string.
 */
package com.alibaba.wireless.pick.publish.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.pick.publish.activity.PickOfferActivity;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;

public class AddOfferItemView extends BaseItemView{

    private ViewGroup mOfferRoot;
    private AlibabaImageView mCover;
    private TextView mPrice;
    private TextView mTitle;
    private View mDelete;

    /**
     * Request code that marks this row's picker result in onActivityResult_2.
     */
    private static final int REQ_OFFER = 0x1000;

    /**
     * Null means no offer is attached; canOpen and getResult both read it.
     */
    private QueryOfferModel mOffer;
    private Result mResult;

    public AddOfferItemView(Context context) {
        super(context);
    }

    public AddOfferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOfferItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setIcon(R.drawable.feed_header_add_offer);
        setTitle("添加商品");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(3);

        mOfferRoot = (ViewGroup) addChild(R.layout.pick_add_offer_item);
        mCover = (AlibabaImageView) mOfferRoot.findViewById(R.id.cover);
        mTitle = (TextView) mOfferRoot.findViewById(R.id.title);
        mPrice = (TextView) mOfferRoot.findViewById(R.id.price);
        mDelete = mOfferRoot.findViewById(R.id.img_del);

        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        // The base view may expand this row only while an offer is attached.
        return mOffer != null;
    }

    @Override
    protected void onArrowClick() {
        // When not logged in, only login starts; the picker opens on a later tap.
        super.onArrowClick();
        AliMemberService service = AliMemberHelper.getService();
        if(service.isLogin()){
            startChooseOfferActivity();
        }else{
            service.login(true);
        }
    }



    private void startChooseOfferActivity() {
        Intent intent = new Intent(getContext(),PickOfferActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, REQ_OFFER);
    }

    /**
     * The filled branch reads the mOffer field, not the parameter, so callers must assign mOffer
     * before calling, as onActivityResult_2 does.
     */
    private void updateOfferInfo(QueryOfferModel offer) {
        if(offer != null){
            expand();

            // The cover is loaded through the shared ImageService from the offer's image URL.
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mCover,mOffer.getImageUrl());
            mTitle.setText(mOffer.getContent());
            mPrice.setText(mOffer.getPrice());

            setDesc("已添加");
        }else{
            close();

            // The cleared branch empties the cover, title and price and resets the description and
            // arrow.
            mCover.setImageDrawable(null);
            mTitle.setText("");
            mPrice.setText("");

            setDesc("最多添加一个");
            setArrow(R.drawable.feed_arrow_right);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQ_OFFER:
                if(data != null){
                    QueryOfferModel offer = (QueryOfferModel) data.getSerializableExtra("offer");
                    if(offer != null){
                        mOffer = offer;
                        updateOfferInfo(mOffer);
                    }
                }
                return true;
        }
        return super.onActivityResult_2(requestCode, resultCode, data);
    }

    /**
     * The same Result is reused and reset per call; example: an offer id of 12345 is added as the
     * string "12345".
     */
    @Override
    public Result getResult() {
        if(mResult == null){
            mResult = new Result();
        }
        mResult.reset();

        mResult.setType(getViewType());

        if(mOffer != null){
            mResult.setResult(true);
            mResult.addId(String.valueOf(mOffer.getOfferId()));
        }

        return mResult;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == mDelete){
            mOffer = null;
            // Clearing mResult lets the next getResult start from a new object.
            mResult = null;
            updateOfferInfo(mOffer);
        }
    }
}
