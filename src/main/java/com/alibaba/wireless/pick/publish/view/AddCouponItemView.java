/*
 * A form row that lets the user attach at most one coupon. Tapping the arrow checks login and
 * opens PickCouponActivity; its answer comes back through onActivityResult_2 under REQ_COUPON, is
 * kept in mCoupon and fills the expanded child layout. The delete button clears mCoupon and
 * mResult and collapses the row. getResult reports view type 4 and, while a coupon is held, one id
 * of the form couponId|type built by CouponResult.
 */
package com.alibaba.wireless.pick.publish.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.publish.card.PickCouponActivity;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;

public class AddCouponItemView extends BaseItemView{

    private ViewGroup mViewRoot;
    private TextView mCouponType;
    private TextView mValidTime;
    private TextView mCouponName;
    private TextView mPriceUnit;
    private View mDelete;

    /**
     * Request code that marks this row's picker result in onActivityResult_2; it differs from the
     * offer row's 0x1000.
     */
    private static final int REQ_COUPON = 0x2000;

    /**
     * Null means no coupon is attached; canOpen, getResult and the displayed texts all follow this
     * field.
     */
    private CouponModel mCoupon;
    /**
     * Created lazily, reused and reset on each getResult; the delete button sets it to null again.
     */
    private Result mResult;

    public AddCouponItemView(Context context) {
        super(context);
    }

    public AddCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setIcon(R.drawable.feed_header_add_offer);
        setTitle("添加优惠券");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(4);

        mViewRoot = (ViewGroup) addChild(R.layout.pick_add_coupon_item);
        mCouponType = (TextView) mViewRoot.findViewById(R.id.title);
        mValidTime = (TextView) mViewRoot.findViewById(R.id.valid_time);
        // Despite its name, this field shows the price text produced by getCouponPrice.
        mCouponName = (TextView) mViewRoot.findViewById(R.id.price);
        mDelete = mViewRoot.findViewById(R.id.img_del);
        mPriceUnit = (TextView) mViewRoot.findViewById(R.id.price_unit);

        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
    }

    /**
     * The base view may expand this row only while a coupon is attached.
     */
    @Override
    protected boolean canOpen() {
        return mCoupon != null;
    }

    /**
     * When the user is not logged in, only the login flow starts; the picker is not opened, so the
     * arrow must be tapped again afterwards.
     */
    @Override
    protected void onArrowClick() {
        super.onArrowClick();
        AliMemberService service = AliMemberHelper.getService();
        if(service.isLogin()){
            startPickCouponActivity();
        }else{
            service.login(true);
        }
    }
    /**
     * 选择已领取列表里的优惠券
     */
    private void startPickCouponActivity() {
        Intent intent = new Intent(getContext(),PickCouponActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, REQ_COUPON);
    }

    /**
     * 获取优惠券价格
     * @param couponModel
     */
    private String getCouponPrice(CouponModel couponModel) {
        String price = "-/-";
        if (couponModel != null && !TextUtils.isEmpty(couponModel.getCouponName())) {
            if (couponModel.getCouponName().startsWith("￥")) {
                price = couponModel.getCouponName().substring(1);
            } else if (couponModel.getCouponName().startsWith("包邮")) {
                price = "包邮";
            }
        }
        return price;
    }

    /**
     * 有效期处理，去掉开头的“有效期”三个字
     */
    private String getValidTime(CouponModel couponModel) {
        String validTime = "";
        if (couponModel != null && !TextUtils.isEmpty(couponModel.getValidTime())) {

            if (couponModel.getValidTime().startsWith("有效期")) {
                validTime =  couponModel.getValidTime().substring(3);
            }else{
                validTime =  couponModel.getValidTime();
            }
        }
        return validTime;
    }
    /**
     * 展示优惠券内容
     * @param couponModel
     */
    private void updateCouponInfo(CouponModel couponModel) {
        if(couponModel != null){
            expand();

            mCouponType.setText(couponModel.getCouponType());
            mValidTime.setText(getValidTime(couponModel));
            mCouponName.setText(getCouponPrice(couponModel));
            // Coupons of type 8 hide the price unit; INVISIBLE keeps its space so the price text
            // does not shift.
            if (couponModel.getType() == 8) {
                mPriceUnit.setVisibility(View.INVISIBLE);
            } else {
                mPriceUnit.setVisibility(View.VISIBLE);
            }
            setDesc("已添加");
        }else{
            // With no coupon the row collapses, texts are cleared and the price falls back to
            // "-/-" via getCouponPrice(null); the arrow becomes feed_arrow_right, not the
            // v5_arrow_right set in onCreate.
            close();

            mCouponType.setText("");
            mValidTime.setText("");
            mCouponName.setText(getCouponPrice(couponModel));
            setDesc("最多添加一个");
            setArrow(R.drawable.feed_arrow_right);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_COUPON:
                if (data != null) {
                    CouponModel couponModel = (CouponModel)data.getSerializableExtra("couponModel");
                    if (couponModel != null) {
                        mCoupon = couponModel;
                        updateCouponInfo(mCoupon);
                    }
                }
                return true;
        }
        // Other request codes go to the base class so sibling rows can claim them.
        return super.onActivityResult_2(requestCode, resultCode, data);
    }

    @Override
    public Result getResult() {
        if(mResult == null){
            mResult = new CouponResult();
        }
        mResult.reset();

        mResult.setType(getViewType());

        if(mCoupon != null){
            mResult.setResult(true);
            ((CouponResult)mResult).addCouponId(mCoupon);
        }

        return mResult;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dropping mResult makes the next getResult build a fresh CouponResult.
        if(v == mDelete){
            mCoupon = null;
            mResult = null;
            updateCouponInfo(mCoupon);
        }
    }

    /**
     * Result whose id packs coupon id and coupon type, for example id 123 with type 8 becomes
     * "123|8"; a null model yields "".
     */
    public static class CouponResult extends Result {

        public void addCouponId(CouponModel couponModel) {
            super.addId(makeId(couponModel));
        }

        private String makeId(CouponModel couponModel) {
            if (couponModel == null) {
                return "";
            } else {
                return couponModel.getCouponId() + "|" + couponModel.getType();
            }
        }

    }

}
