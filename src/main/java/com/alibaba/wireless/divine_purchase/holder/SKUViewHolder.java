/*
 * Binds one cart SKU row: spec text, price, promotion tag, checkbox and a quantity counter, or a
 * compact quantity-only row when the company is of "out" type or its tab is in edit state. The
 * constructor finds the views and registers with EventBus. initData stores the company, cargo and
 * SKU models, seeds targetQuantity and calls updateView, which wires the listeners for normal
 * companies. Taps on +/- change targetQuantity at once and hand it to CalculateUtil.updateSkuInfo
 * after a 200 ms main-looper delay; when that finishes, the check judgment reruns and posts the
 * shared PCheckedStateEvent, which matching holders handle by redrawing checkbox, price and
 * promotions.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.common.util.CalculateUtil;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PPromotionTag;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.SafeHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Acts as the click listener for the checkbox and both counter buttons; onClick tells them apart
 * by view id.
 */
public class SKUViewHolder implements View.OnClickListener, IMTOPDataObject {
    /**
     * Message code for the delayed quantity sync; it is the only code the handler reacts to.
     */
    private final static int UPDATE_SKU_QUANTITY = 0;
    public View itemView;
    private ImageView checkbox;
    private TextView skuInfo;
    private LinearLayout skuPriceArea;
    private TextView skuPriceNow;
    private AlibabaImageView skuPriceNowTag;
    private TextView skuPriceMarket;
    private TextView skuPromotion;
    private ImageView skuPromotionLogo;
    private TextView skuErrorInfo;
    private EditText skuCounter;
    private LinearLayout skuCounterArea;
    private TextView skuQuantity;
    private ImageButton btnDecrease;
    private ImageButton btnIncrease;
    private PCompanyModel companyModel;
    private PCargoModel cargoModel;
    private PSKUModel skuModel;
    private GradientDrawable promotionBorderDrawable;
    /**
     * Built again on each initData from the company model; posted after every check or
     * edit-selection change, and the PCheckedStateEvent handler compares it with isEqual against
     * its own company.
     */
    private PCheckedStateEvent event;
    private ImageService imageService;
    /**
     * Quantity shown and sent for this row, seeded from sku.quantity in initData; every change is
     * also written back to skuModel.quantity.
     */
    private long targetQuantity;
    // Delayed quantity sync, rescheduled on every +/- click
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Because each +/- tap removes pending messages first, only the last tap within 200 ms
            // reaches updateSkuInfo.
            if (msg.what == UPDATE_SKU_QUANTITY) {
                updateSkuInfo();
            }
        }
    };

    /**
     * Registration happens here, but companyModel is only set in initData, and both onEvent
     * handlers read it, so initData is expected before events arrive.
     */
    public SKUViewHolder(View itemView) {
        imageService = ServiceManager.get(ImageService.class);
        this.itemView = itemView;
        initViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Without this call EventBus keeps a reference to the holder and keeps calling its onEvent
     * handlers.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void initData(PCompanyModel com, PCargoModel cargo, PSKUModel sku) {
        this.companyModel = com;
        this.cargoModel = cargo;
        this.skuModel = sku;
        targetQuantity = sku.quantity;
        event = new PCheckedStateEvent(com);
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Only holders on the tab whose edit state changed redraw their checkbox.
        if (event.getPosition() == companyModel.tabSource) {
            handleCheckboxState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        if (event.isEqual(companyModel)) {
            handleCheckboxState();
            handleShowPrice();
            handShowPromotions();
        }
    }

    public void initViews() {
        checkbox = (ImageView) itemView.findViewById(R.id.purchase_sku_checkbox);
        skuInfo = (TextView) itemView.findViewById(R.id.purchase_sku_info);
        skuPriceArea = (LinearLayout) itemView.findViewById(R.id.purchase_sku_price_area);
        skuPriceNow = (TextView) itemView.findViewById(R.id.purchase_sku_price_now);
        skuPriceNowTag = (AlibabaImageView) itemView.findViewById(R.id.purchase_sku_price_tag);
        skuPriceMarket = (TextView) itemView.findViewById(R.id.purchase_sku_price_market);
        skuPromotion = (TextView) itemView.findViewById(R.id.purchase_sku_promotion);
        skuPromotionLogo = (ImageView) itemView.findViewById(R.id.purchase_sku_promotion_logo);
        skuErrorInfo = (TextView) itemView.findViewById(R.id.purchase_sku_error_info);
        skuCounter = (EditText) itemView.findViewById(R.id.purchase_sku_counter_edittext);
        skuCounterArea = (LinearLayout) itemView.findViewById(R.id.purchase_sku_counter_area);
        skuQuantity = (TextView) itemView.findViewById(R.id.purchase_sku_quantity);
        btnDecrease = (ImageButton) itemView.findViewById(R.id.purchase_sku_decrease);
        btnIncrease = (ImageButton) itemView.findViewById(R.id.purchase_sku_increase);
    }

    private void handleCompanyType() {
        // Edit state is kept per tab in a static array indexed by tabSource. Out-type rows use
        // INVISIBLE rather than GONE, so the checkbox keeps its space; the compact row uses a 10
        // dp minimum height against 65 dp for the normal row.
        if (companyModel.isTypeOut() || PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            checkbox.setVisibility(companyModel.isTypeOut() ? View.INVISIBLE : View.VISIBLE);
            showOutOrEditUI();
            itemView.setMinimumHeight(DisplayUtil.dipToPixel(10.0F));
        } else {
            itemView.setMinimumHeight(DisplayUtil.dipToPixel(65.0F));
            checkbox.setVisibility(View.VISIBLE);
            showNormalUI();
        }
    }

    private void showNormalUI() {
        skuPriceArea.setVisibility(View.VISIBLE);
        skuCounterArea.setVisibility(View.VISIBLE);
        skuErrorInfo.setVisibility(View.VISIBLE);
        skuQuantity.setVisibility(View.GONE);
        handShowPromotions();
    }

    private void handShowPromotions() {
        // Promotion views change only for normal companies; for other types they keep whatever
        // state they had.
        if (companyModel.isTypeNormal()) {
            String promotion = skuModel.getPromotionInfo();
            PPromotionTag promotionTag = skuModel.getPromotionTag();
            // A tag with showType 1 is drawn as an image; its width, in dp, replaces the layout
            // width only when positive.
            if (promotionTag != null && promotionTag.showType == 1) {
                skuPromotionLogo.setVisibility(View.VISIBLE);
                if (promotionTag.width > 0) {
                    ViewGroup.LayoutParams params = skuPromotionLogo.getLayoutParams();
                    params.width = DisplayUtil.dipToPixel(promotionTag.width);
                    skuPromotionLogo.setLayoutParams(params);
                }
                imageService.bindImage(skuPromotionLogo, promotionTag.iconLink);
            } else {
                skuPromotionLogo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(promotion)) {
                skuPromotion.setVisibility(View.VISIBLE);
                skuPromotion.setText(promotion);
                try {
                    // If the font color fails to parse, the border block below is skipped as well,
                    // since the exception leaves the try.
                    skuPromotion.setTextColor(Color.parseColor(skuModel.getPromotionFontColor()));
                    if (!TextUtils.isEmpty(skuModel.getPromotionBorderColor())) {
                        // The border drawable is built once per holder; later calls that carry a
                        // border color leave the existing drawable, stroke color and padding as
                        // they are.
                        if (promotionBorderDrawable == null) {
                            promotionBorderDrawable = new GradientDrawable();
                            promotionBorderDrawable.setStroke(DisplayUtil.dipToPixel(1.0F), Color.parseColor(skuModel.getPromotionBorderColor()));
                            promotionBorderDrawable.setColor(Color.TRANSPARENT);
                            skuPromotion.setBackgroundDrawable(promotionBorderDrawable);
                            int paddingHorz = DisplayUtil.dipToPixel(3.0F);
                            int paddingVertical = DisplayUtil.dipToPixel(3.0F);
                            skuPromotion.setPadding(paddingHorz, paddingVertical, paddingHorz, paddingVertical);
                        }
                    } else {
                        skuPromotion.setBackgroundDrawable(null);
                        skuPromotion.setPadding(0, 0, 0, 0);
                    }
                } catch (Exception e) {
                    // 以防SKU返回的颜色不规范解析出错
                }
            } else {
                skuPromotion.setVisibility(View.GONE);
            }
        }
    }

    public void showOutOrEditUI() {
        skuPriceArea.setVisibility(View.GONE);
        skuPromotion.setVisibility(View.GONE);
        skuCounterArea.setVisibility(View.GONE);
        skuErrorInfo.setVisibility(View.GONE);
        skuQuantity.setVisibility(View.VISIBLE);
        // The quantity and unit are joined without a space, so targetQuantity 3 with unit "pcs"
        // shows "3pcs".
        skuQuantity.setText(targetQuantity + cargoModel.unit);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void updateView() {
        handleCompanyType();
        skuInfo.setText(skuModel.getSpecInfo());
        if (companyModel.isTypeNormal()) {
            handleCheckboxState();
            skuCounter.setText(String.valueOf(targetQuantity));
            skuCounter.setImeOptions(EditorInfo.IME_ACTION_DONE);
            skuCounter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartSingleSure" : "n-cartSingleSure-tao");
                        String toastMsg = null;
                        String inputValue = skuCounter.getText().toString();
                        // An empty entry or zero restores the last accepted quantity and shows a
                        // toast without syncing anything.
                        if (TextUtils.isEmpty(inputValue) || Long.parseLong(inputValue) == 0) {
                            skuCounter.setText(String.valueOf(targetQuantity));
                            toastMsg = "请输入有效的数字";
                        } else {
                            long curQuantity = Long.parseLong(inputValue);
                            // Input above the limit is clamped: with maxQuantity 50, typing 80
                            // shows 50, sets targetQuantity to 50 and toasts the limit; typing 20
                            // just accepts 20. Either way the sync runs at once here, not through
                            // the delayed handler.
                            if (curQuantity > skuModel.maxQuantity) {
                                skuCounter.setText(String.valueOf(skuModel.maxQuantity));
                                targetQuantity = skuModel.maxQuantity;
                                toastMsg = "最多可买" + skuModel.maxQuantity + cargoModel.unit;
                            } else {
                                targetQuantity = curQuantity;
                            }
                            skuModel.quantity = targetQuantity;
                            handleButtonState();
                            updateSkuInfo();
                        }
                        if (toastMsg != null) {
                            ToastUtil.showToast(toastMsg);
                        }
                    }
                    // Returning false leaves the DONE action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });
            skuCounter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Text typed without pressing done is dropped on focus loss: with
                    // targetQuantity 5 and 9 typed, the field goes back to 5.
                    if (!hasFocus) {
                        String inputValue = skuCounter.getText().toString();
                        if (TextUtils.isEmpty(inputValue) || Long.parseLong(inputValue) == 0) {
                            skuCounter.setText(String.valueOf(targetQuantity));
                        } else {
                            long curQuantity = Long.parseLong(inputValue);
                            if (curQuantity != targetQuantity) {
                                skuCounter.setText(String.valueOf(targetQuantity));
                            }
                        }
                    }
                }
            });
            checkbox.setOnClickListener(this);
            btnIncrease.setOnClickListener(this);
            btnDecrease.setOnClickListener(this);
            handleShowPrice();
            handleButtonState();
        }
    }

    private void handleShowPrice() {
        if (!TextUtils.isEmpty(skuModel.priceTagIcon)) {
            skuPriceNowTag.setVisibility(View.VISIBLE);
            imageService.bindImage(skuPriceNowTag, skuModel.priceTagIcon);
        } else {
            skuPriceNowTag.setVisibility(View.GONE);
        }
        // The market price appears only when price and unitPrice differ; its text is set only
        // while it is visible.
        skuPriceMarket.setVisibility(skuModel.price == skuModel.unitPrice ? View.GONE : View.VISIBLE);
        skuPriceNow.setText(skuModel.getNowPriceInfo(cargoModel.unit));
        if (skuPriceMarket.getVisibility() == View.VISIBLE) {
            skuPriceMarket.setText(skuModel.getMarketPriceInfo(cargoModel.unit));
        }
    }

    private void handleSkuCheckState() {
        // State 0 leads to a check action; states 1 and 5 are reset to 0 and unchecked; any other
        // state makes the tap do nothing.
        switch (skuModel.getState()) {
            case 0:
                doSkuCheckAction(true);
                break;
            case 1:
            case 5:
                skuModel.setState(0);
                doSkuCheckAction(false);
                break;
        }
    }

    private void doSkuCheckAction(final boolean checkAction) {
        // For a checked SKU that is not yet calculable, isB1JudgeDone runs first and its result is
        // not used. The judgment then runs once with current data and again after CalculateUtil's
        // validation finishes, so the event is posted twice.
        if (!skuModel.isCalculateAble() && checkAction) {
            skuModel.isB1JudgeDone(cargoModel);
        }
        doWithCalculateOver(checkAction);
        CalculateUtil.getInstance().validateSkuInfoBeforeCheckJudge(companyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checkAction);
            }
        });
    }

    /**
     * Posting after the judgment lets every holder whose company matches the event redraw from the
     * updated models.
     */
    private void doWithCalculateOver(boolean checkAction) {
        if (checkAction) {
            skuModel.doJudgeSkuOnCheck(companyModel, cargoModel);
        } else {
            PSKUModel.doJudgeSkuUnCheck(companyModel, cargoModel);
        }
        EventBus.getDefault().post(event);
    }

    private void updateSkuInfo() {
        // tabSource 1 is passed as true. On completion the SKU is judged as checked, so changing
        // the quantity also selects the row.
        CalculateUtil.getInstance().updateSkuInfo(companyModel.tabSource == 1, cargoModel.sellerUserId, skuModel.cartId, targetQuantity, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doSkuCheckAction(true);
            }
        });
    }

    private void handleCheckboxState() {
        // Edit mode shows the separate edit-selection flag; normal mode shows the check state.
        if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            CheckBoxUtil.handleCheckStateEdit(checkbox, skuModel.checkedStateEdit);
        } else {
            CheckBoxUtil.handleCheckState(checkbox, skuModel.getState());
        }
        // The three blocks run in order and later ones overwrite the text: with targetQuantity 60,
        // maxQuantity 50 and the SKU enabled, the limit message shows unless PurchaseDataManager
        // reports a changed quantity, in which case the SKU's error info replaces it. In edit mode
        // each block hides the view.
        if (skuModel.isDisable() && !PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            skuErrorInfo.setVisibility(View.VISIBLE);
            skuErrorInfo.setText(skuModel.getErrorInfo());
        } else {
            skuErrorInfo.setVisibility(View.GONE);
        }
        if (targetQuantity > skuModel.maxQuantity && !skuModel.isDisable()) {
            skuErrorInfo.setVisibility(!PurchaseMainFragment.editStateArray[companyModel.tabSource] ? View.VISIBLE : View.GONE);
            skuErrorInfo.setText(String.format("最多可买%d%s", skuModel.maxQuantity, cargoModel.unit));
        }
        if (PurchaseDataManager.getInstance().isSkuQuantityChanged(cargoModel.cargoIdentity, skuModel.specId) && !skuModel.isDisable()) {
            skuErrorInfo.setVisibility(!PurchaseMainFragment.editStateArray[companyModel.tabSource] ? View.VISIBLE : View.GONE);
            skuErrorInfo.setText(skuModel.getErrorInfo());
        }
    }

    private void handleButtonState() {
        // Both buttons start enabled and the else-if chain disables at most one, with the increase
        // checks first: when maxQuantity is 1 and targetQuantity is 1, only increase is disabled.
        btnDecrease.setEnabled(true);
        btnIncrease.setEnabled(true);
        if (targetQuantity >= skuModel.maxQuantity) {
            btnIncrease.setEnabled(false);
        } else if (cargoModel.needJudgeSellUnit() && targetQuantity % cargoModel.scale == 0 && targetQuantity + cargoModel.scale > skuModel.maxQuantity) {
            btnIncrease.setEnabled(false);
        } else if (targetQuantity == 1 || (cargoModel.needJudgeSellUnit() && targetQuantity == cargoModel.scale)) {
            btnDecrease.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.purchase_sku_checkbox) {
            // In edit mode a tap toggles the edit selection and posts the event directly, with no
            // check judgment.
            if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
                UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-singleEditChecked" : "n-singleEditChecked-tao");
                skuModel.updateEditState(companyModel, cargoModel);
                EventBus.getDefault().post(event);
            } else {
                UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-singleChecked" : "n-singleChecked-tao");
                handleSkuCheckState();
            }
        } else if (viewId == R.id.purchase_sku_increase) {
            // Cancelling the pending sync before each tap merges rapid taps into one request, sent
            // 200 ms after the last.
            safeHandler.removeMessages(UPDATE_SKU_QUANTITY);
            UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartSinglePlus" : "n-cartSinglePlus-tao");
            if (cargoModel.needJudgeSellUnit()) {
                // Sell-unit cargo first rounds up to the next multiple of scale: scale 6,
                // targetQuantity 8 gives delta 4 and 12, applied only if 12 is within maxQuantity.
                if (targetQuantity % cargoModel.scale != 0) {
                    long delta = cargoModel.scale - targetQuantity % cargoModel.scale;
                    if (targetQuantity + delta <= skuModel.maxQuantity) {
                        targetQuantity += delta;
                    }
                } else {
                    // From an exact multiple it adds one full scale, so 12 becomes 18 if
                    // maxQuantity allows and otherwise stays 12.
                    if (targetQuantity + cargoModel.scale <= skuModel.maxQuantity) {
                        targetQuantity += cargoModel.scale;
                    }
                }
            } else {
                // Plain cargo steps by one up to maxQuantity.
                if (targetQuantity < skuModel.maxQuantity) {
                    targetQuantity++;
                }
            }
            // The model is updated at once so the counter, the button states and skuModel agree
            // before the delayed sync runs.
            skuModel.quantity = targetQuantity;
            handleButtonState();
            skuCounter.setText(String.valueOf(targetQuantity));
            safeHandler.sendEmptyMessageDelayed(UPDATE_SKU_QUANTITY, 200);
        } else if (viewId == R.id.purchase_sku_decrease) {
            safeHandler.removeMessages(UPDATE_SKU_QUANTITY);
            UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartSingleMinus" : "n-cartSingleMinus-tao");
            if (cargoModel.needJudgeSellUnit()) {
                // Decrease rounds down to a multiple of scale but never below one scale: scale 6,
                // targetQuantity 8 gives delta 2 and 6, while 5 stays 5 because 0 is below 6.
                if (targetQuantity % cargoModel.scale != 0) {
                    long delta = targetQuantity % cargoModel.scale;
                    if (targetQuantity - delta >= cargoModel.scale) {
                        targetQuantity -= delta;
                    }
                } else {
                    // From an exact multiple it removes one scale only if a full scale remains: 12
                    // becomes 6, and 6 stays 6.
                    if (targetQuantity - cargoModel.scale >= cargoModel.scale) {
                        targetQuantity -= cargoModel.scale;
                    }
                }
            } else {
                // Plain cargo steps down by one and never below 1.
                if (targetQuantity > 1) {
                    targetQuantity--;
                }
            }
            skuModel.quantity = targetQuantity;
            handleButtonState();
            skuCounter.setText(String.valueOf(targetQuantity));
            // Uses the same 200 ms delayed sync as increase, so mixed +/- taps also merge into one
            // request.
            safeHandler.sendEmptyMessageDelayed(UPDATE_SKU_QUANTITY, 200);
        }
    }
}
