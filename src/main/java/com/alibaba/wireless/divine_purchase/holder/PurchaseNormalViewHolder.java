/*
 * Binds the company header of a purchase-list row: checkbox, company name, image and text tags,
 * promotion link, coupon entry and the checked totals, and reacts to taps on them. initData keeps
 * the model and builds the two events that are reused for every post, initViews looks up the
 * views, and updateView fills them. A checkbox tap either flips the edit-mode state or cascades a
 * check or uncheck through the company's cargos and SKUs. It then posts the PCheckedStateEvent,
 * which the base class's subscriber turns back into handleCheckboxState for holders whose model
 * matches. Edit mode is read per tab from PurchaseMainFragment.editStateArray, indexed by the
 * model's tabSource.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.common.util.CalculateUtil;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PCouponEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PTag;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

import de.greenrobot.event.EventBus;

public class PurchaseNormalViewHolder extends PurchaseOutViewHolder implements View.OnClickListener{
    /**
     * The value is the fragment's simple class name, not this holder's.
     */
    public static final String TAG = PurchaseMainFragment.class.getSimpleName();
    private ImageView checkBox; // 公司的选中/非选中框
    private TextView companyName; // 公司名称
    private AlibabaImageView tagIcon; // 公司的图片标识
    private TextView tagTxt; // 公司的文本tag
    private TextView promotion; // 店铺优惠，点击查看优惠详情
    private View volume; // 优惠券入口
    private TextView checkedOfferSkuPrice; // 公司内被选中的offer总价
    private TextView checkedOfferSkuQuantity; // 公司内被选中offer的sku总数
    private View divider;
    /**
     * Built once per initData and posted after each check change, so subscribers compare it
     * against their own model.
     */
    private PCheckedStateEvent event;
    private PCouponEvent pCouponEvent;

    public PurchaseNormalViewHolder(View itemView){
        super(itemView);
    }

    @Override
    public void initData(Context mContext, PCompanyModel pCompanyModel){
        super.initData(mContext, pCompanyModel);
        // Both events capture the model now, so initData must run again whenever the holder is
        // bound to another company.
        event = new PCheckedStateEvent(this.pCompanyModel);
        pCouponEvent = new PCouponEvent(this.pCompanyModel.tabSource, null);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        // The base initViews hides these two areas; only this subclass shows them.
        companyInfoArea.setVisibility(View.VISIBLE);
        companyPriceArea.setVisibility(View.VISIBLE);
        checkBox = itemView.findViewById(R.id.purchase_company_checkbox);
        tagIcon = itemView.findViewById(R.id.purchase_company_tag_icon);
        tagTxt = itemView.findViewById(R.id.purchase_company_tag_txt);
        companyName = itemView.findViewById(R.id.purchase_company_name);
        promotion = itemView.findViewById(R.id.purchase_company_promotion);
        volume = itemView.findViewById(R.id.purchase_company_volume);
        checkedOfferSkuQuantity = itemView.findViewById(R.id.purchase_company_checked_offer_sku_quantity);
        checkedOfferSkuPrice = itemView.findViewById(R.id.purchase_company_checked_offer_sku_price);
        divider = itemView.findViewById(R.id.purchase_company_checked_offer_sku_quantity_divider);
    }

    @Override
    public void updateView() {
        super.updateView();

        // company info
        checkBox.setVisibility(pCompanyModel.type == 1 ? View.INVISIBLE : View.VISIBLE);
        handleCheckboxState();
        checkBox.setOnClickListener(this);

        companyName.setOnClickListener(this);
        tagIcon.setOnClickListener(this);
        tagTxt.setOnClickListener(this);
        volume.setVisibility(View.VISIBLE);

        // Without a member model the name is blanked and all tags, promotion and coupon entry are
        // hidden; the name and tag click listeners are still attached above.
        if (pCompanyModel.purchaseMemberModel != null) {
            companyName.setText(pCompanyModel.purchaseMemberModel.companyName);
            if(pCompanyModel.purchaseMemberModel.hasTag()){
                PTag tag = pCompanyModel.purchaseMemberModel.getTag(0);
                // The first tag drives only the icon: it is bound and shown when it is an image,
                // and hidden otherwise.
                if(tag.isImg()){
                    imageService.bindImage(tagIcon, tag.iconLink);
                    tagIcon.setVisibility(View.VISIBLE);
                }else{
                    tagIcon.setVisibility(View.GONE);
                }

                // The second tag drives only the text label, coloured from its textColor and
                // backgroundColor strings; with a single tag the label's visibility is left as it
                // was from the previous bind.
                if(pCompanyModel.purchaseMemberModel.tagList.size() > 1){
                    tag = pCompanyModel.purchaseMemberModel.getTag(1);
                    if(!tag.isImg()){
                        tagTxt.setText(tag.name);
                        tagTxt.setTextColor(Color.parseColor(tag.textColor));
                        tagTxt.setBackgroundColor(Color.parseColor(tag.backgroundColor));
                        tagTxt.setVisibility(View.VISIBLE);
                    }else{
                        tagTxt.setVisibility(View.GONE);
                    }
                }
            }else{
                tagIcon.setVisibility(View.GONE);
                tagTxt.setVisibility(View.GONE);
            }

            promotion.setVisibility(pCompanyModel.purchaseMemberModel.hasPromotion() ? View.VISIBLE : View.GONE);
            promotion.setOnClickListener(this);
            // This overrides the unconditional VISIBLE set earlier, so the coupon entry finally
            // follows isShowVolume.
            volume.setVisibility(pCompanyModel.purchaseMemberModel.isShowVolume ? View.VISIBLE : View.GONE);
            volume.setOnClickListener(this);
        }else{
            companyName.setText("");
            tagIcon.setVisibility(View.GONE);
            tagTxt.setVisibility(View.GONE);

            promotion.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleCheckboxState() {
        // Totals are refreshed only when the checkbox is visible, so type 1 companies never show
        // updated quantity or price.
        if(checkBox.getVisibility() == View.VISIBLE){
            // Edit mode shows the edit check state and only the quantity, with the price and
            // divider hidden. Normal mode shows the regular check state, the price area, the
            // divider, the quantity and the price.
            if (PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]) {
                CheckBoxUtil.handleCheckStateEdit(checkBox, pCompanyModel.checkedStateEdit);
                divider.setVisibility(View.GONE);
                checkedOfferSkuPrice.setVisibility(View.GONE);

                checkedOfferSkuQuantity.setText(pCompanyModel.getCheckedOfferSkuQuantity());
            } else {
                CheckBoxUtil.handleCheckState(checkBox, pCompanyModel.checkedState);
                companyPriceArea.setVisibility(View.VISIBLE);

                divider.setVisibility(View.VISIBLE);
                checkedOfferSkuPrice.setVisibility(View.VISIBLE);

                checkedOfferSkuQuantity.setText(pCompanyModel.getCheckedOfferSkuQuantity());
                checkedOfferSkuPrice.setText(pCompanyModel.getCheckedOfferSkuPrice());
            }
        }
    }

    /**
     * Cascades a company-level check or uncheck down to SKUs and back up. A null model or empty
     * cargo list does nothing.
     */
    private void doCompanyCheckAction(final boolean checkAction){
        if(pCompanyModel == null || CollectionUtil.isEmpty(pCompanyModel.cargoList)){
            return;
        }
        // 选中/取消选中公司下全部cargo
        // 选中/取消选中sku -> 选中/取消选中cargo -> 选中/取消选中company
        for(PCargoModel cargoModel : pCompanyModel.cargoList){

            // SKUs are touched only in cargos not already checked. On check, each unchecked SKU
            // goes through isB1JudgeDone with its cargo; on uncheck, each is set to state 0.
            if(!cargoModel.isChecked()){

                for(PSKUModel skuModel : cargoModel.skuModels){
                    if(checkAction){
                        if(!skuModel.isCheckedState())
                            skuModel.isB1JudgeDone(cargoModel);
                    }else
                        skuModel.setState(0);
                }
            }
            // After the SKU changes, each cargo recomputes its own state, and then the company
            // recomputes from its cargos, passing the current tab's edit flag.
            cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        }
        pCompanyModel.checkAllCargoChecked();
        // The company judge and event post run once right away and again when the calculator's
        // validation callback fires, so subscribers refresh twice for one tap.
        doWithCalculateOver(checkAction);
        CalculateUtil.getInstance().validateSkuInfoBeforeCheckJudge(pCompanyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checkAction);
            }
        });
    }

    /**
     * Applies the company-level judge for the chosen direction, then posts the shared event so
     * matching holders redraw their checkbox and totals.
     */
    private void doWithCalculateOver(final boolean checkAction){
        if(checkAction)
            pCompanyModel.doJudgeCompanyOnCheck();
        else
            pCompanyModel.doJudgeCompanyUnCheck();
        EventBus.getDefault().post(event);
    }

    private void handleCompanyCheckState(){
        // State 0 triggers a check and state 1 an uncheck; any other state value makes the tap do
        // nothing.
        switch(pCompanyModel.checkedState){
            case 0:
                doCompanyCheckAction(true);
                break;
            case 1:
                doCompanyCheckAction(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.purchase_company_volume:
                // The reused coupon event is refreshed with this row's tab and seller user id
                // before each post.
                pCouponEvent.setTabIndex(pCompanyModel.tabSource);
                pCouponEvent.setUserId(pCompanyModel.purchaseMemberModel.userId);
                EventBus.getDefault().post(pCouponEvent);
                break;
            case R.id.purchase_company_checkbox:
                // In edit mode the tap only toggles the edit state and posts the event, skipping
                // the SKU cascade and the calculator.
                if(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]){
                    // Each log tag is picked by tab: tab 0 uses the plain name, and every other
                    // tab uses the variant with the suffix.
                    UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-orderAllEditChecked" : "n-orderAllEditChecked-tao");
                    pCompanyModel.updateEditState();
                    EventBus.getDefault().post(event);
                }else{
                    UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-orderAllChecked" : "n-orderAllChecked-tao");
                    handleCompanyCheckState();
                }
                break;
            // Name, tag icon and tag text all open the seller's shop page, built by putting
            // memberId into the URL template.
            case R.id.purchase_company_name:
            case R.id.purchase_company_tag_icon:
            case R.id.purchase_company_tag_txt:
                UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartToWinport" : "n-cartToWinport-tao");
                Nav.from(mContext).to(Uri.parse(String.format("http://winport.m.1688.com/page/index.html?memberId=%s", pCompanyModel.purchaseMemberModel.memberId)));
                break;
            case R.id.purchase_company_promotion:
                UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartOrderBundle" : "n-cartOrderBundle-tao");
                // The dialog needs an Activity, so mContext is cast; its title reuses the
                // promotion view's current text and its body is the member's promotion info.
                new AlibabaAlertDialog((Activity)mContext)
                        .hiddenButtons()
                        .setCloseButtonSrc(R.drawable.purchase_icon_close)
                        .setContentLayoutParams(DisplayUtil.dipToPixel(18), DisplayUtil.dipToPixel(14))
                        .setTitle(promotion.getText().toString())
                        .setMessage(pCompanyModel.purchaseMemberModel.getPromotionInfo())
                        .show();
                break;
        }
    }

}
