/*
 * Binds one cargo row of the purchase list: it fills the checkbox, image, name, tags, quantity,
 * invalid reason and SKU list from a company model and a cargo model, and handles clicks and bus
 * events. The constructor looks up the child views and registers with EventBus, and initData
 * supplies the models that the event handlers and click handling read. Call unRegist when the
 * holder is discarded. Edit and fold modes come from PurchaseMainFragment's static arrays indexed
 * by the company's tabSource, so holders on the same tab share them. Check toggles update the
 * models, then post a PCheckedStateEvent that holders of the same company receive to redraw their
 * checkbox.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseSkuViewManager;
import com.alibaba.wireless.divine_purchase.common.util.CalculateUtil;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.event.PFoldStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PTag;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 货源ViewHolder
 */
public class OfferViewHolder implements View.OnClickListener, IMTOPDataObject {

    private Context context;
    public View itemView;

    private AlibabaImageView offerIcon;

    private TextView offerTotalCount;
    private TextView offerName;
    private Button btnSearchSameKind;
    private GridLayout offerTagsGridlayout;
    private TextView tradeType;
    private LinearLayout skuListview;
    private ImageView checkbox;

    /**
     * Created lazily on the first unfolded display and reused across rebinds, so its own bus
     * registration lives as long as this holder.
     */
    private PurchaseSkuViewManager skuViewManager;

    private PCargoModel pCargoModel;
    private PCompanyModel pCompanyModel;

    private ImageService imageService;

    /**
     * initViews runs before registering, so the view fields are set before any bus delivery can
     * reach this holder.
     */
    public OfferViewHolder(Context context, View itemView,
                           ImageService imageService) {
        super();
        this.context = context;
        this.itemView = itemView;
        this.imageService = imageService;
        initViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Also unregisters the SKU manager, but only if an unfolded display ever created it.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
        if (skuViewManager != null) {
            skuViewManager.unRegist();
        }
    }

    /**
     * Rebuilt on each initData for the current company and reused for every post, so the posted
     * event and the isEqual filter always refer to the same company.
     */
    private PCheckedStateEvent event;

    /**
     * True on the first bind or when a different cargo instance is bound, by reference comparison.
     * For example, binding cargo A and then A again gives false, so the existing tag views are
     * kept. Binding A and then B gives true, so the tags are rebuilt.
     */
    private boolean tagChanged;

    public void initData(PCompanyModel companyType, PCargoModel cargoModel) {
        tagChanged = true;
        if (this.pCargoModel != null) {
            tagChanged = this.pCargoModel != cargoModel;
        }
        this.pCompanyModel = companyType;
        this.pCargoModel = cargoModel;

        event = new PCheckedStateEvent(pCompanyModel);
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // The edit-mode switch is posted per tab, and only holders whose company has a matching
        // tabSource redraw.
        if (event.getPosition() == pCompanyModel.tabSource) {
            handleCheckboxState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PFoldStateEvent event) {
        if (event.getPosition() == pCompanyModel.tabSource) {
            handleFoldState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        // Also receives this holder's own posts from onClick and doWithCalculateOver, as well as
        // posts from sibling rows of the same company.
        if (event.isEqual(pCompanyModel)) {
            handleCheckboxState();
        }
    }

    public void initViews() {
        checkbox = (ImageView) itemView.findViewById(R.id.purchase_offer_checkbox);

        offerIcon = (AlibabaImageView) itemView.findViewById(R.id.purchase_offer_img);
        offerTotalCount = (TextView) itemView.findViewById(R.id.purchase_offer_totalcount);
        offerName = (TextView) itemView.findViewById(R.id.purchase_offer_name);
        btnSearchSameKind = (Button) itemView.findViewById(R.id.purchase_offer_btn_search_same_kind);
        offerTagsGridlayout = (GridLayout) itemView
                .findViewById(R.id.purchase_offer_tags_grid);
        offerTagsGridlayout.setStandard(false);
        // Limits the tag strip to a single row.
        offerTagsGridlayout.setMaxRow(1);
        offerTagsGridlayout.setExtraPaddingArray(new int[]{DisplayUtil.dipToPixel(125), DisplayUtil.dipToPixel(10)});
        tradeType = (TextView) itemView.findViewById(R.id.purchase_offer_trade_type);

        skuListview = (LinearLayout) itemView.findViewById(R.id.purchase_offer_skus_listview);
    }

    public void updateView() {
        // For out-type companies the checkbox becomes INVISIBLE, which keeps its layout space, and
        // the same-kind button is shown. Otherwise the button is GONE and the checkbox is synced
        // with the current mode.
        if (pCompanyModel.isTypeOut()) {
            checkbox.setVisibility(View.INVISIBLE);
            btnSearchSameKind.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
            btnSearchSameKind.setVisibility(View.GONE);

            handleCheckboxState();
        }

        if (pCargoModel.showInValidReason()) {
            tradeType.setVisibility(View.VISIBLE);
            tradeType.setText(pCargoModel.invalidReason);
        } else {
            tradeType.setVisibility(View.GONE);
        }

        // The listeners are reattached on each bind, and onClick dispatches on the view id.
        offerIcon.setOnClickListener(this);
        itemView.findViewById(R.id.purchase_offer_info_area).setOnClickListener(this);
        btnSearchSameKind.setOnClickListener(this);
        checkbox.setOnClickListener(this);


        // Shows the lock drawable when picAuth is set and the applicable flag holds: the negated
        // cargo isNoEffectivePicAuth for out-type companies, otherwise the negated member
        // isPicAuth.
        if (pCargoModel.picAuth && (!pCargoModel.picAuth || (pCompanyModel.isTypeOut() ? !pCargoModel.isNoEffectivePicAuth : !pCompanyModel.purchaseMemberModel.isPicAuth))) {
            offerIcon.setImageResource(R.drawable.lock);
        } else {
            if (TextUtils.isEmpty(pCargoModel.image)) {
                offerIcon.setImageResource(R.drawable.loading_banner_ef_210x210);
            } else {
                imageService.bindImage(offerIcon, pCargoModel.image);
            }
        }

        offerName.setText(pCargoModel.name);
        offerName.setSelected(pCompanyModel.isTypeOut());

        // Refreshes the quantity text and the SKU list as well as the fold visibility.
        handleFoldState();

        if (!pCompanyModel.isTypeOut()) {
            offerTagsGridlayout.setVisibility(View.VISIBLE);
            // Image tags from cargoImgTagList are added before the text tags from tagList, and
            // both are added only when the cargo instance changed.
            if (tagChanged) {
                offerTagsGridlayout.removeAllViewsInLayout();
                handleOfferTags(pCargoModel.cargoImgTagList);
                handleOfferTags(pCargoModel.tagList);
            }
        } else {
            offerTagsGridlayout.setVisibility(View.GONE);
        }
    }

    private void validateCaroSkuQuantityInfo() {
        // Concatenates the quantity and the unit with no separator, so a quantity of 3 with unit
        // "pcs" shows "3pcs".
        offerTotalCount.setText(pCargoModel.getSkuQuantity() + pCargoModel.unit);
    }

    private void handleOfferTags(List<PTag> tagList) {
        // A null or empty list adds nothing.
        if (tagList != null && tagList.size() > 0) {
            for (PTag tag : tagList) {
                if (tag.isImg()) {
                    AlibabaImageView imageView = (AlibabaImageView) LayoutInflater.from(context).inflate(R.layout.purchase_offer_img_tag, offerTagsGridlayout, false);
                    imageView.setPadding(0, 0, DisplayUtil.dipToPixel(2), 0);
                    // The view was inflated with the grid as its parent, so getLayoutParams below
                    // returns the grid's params type.
                    offerTagsGridlayout.addView(imageView);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = DisplayUtil.dipToPixel(14);
                    // The width is the tag width plus 2dp to cover the right padding set above, so
                    // a width of 40 gives 42dp. A width of 0 falls back to a fixed 42dp.
                    if (tag.width != 0) {
                        params.width = DisplayUtil.dipToPixel(tag.width + 2);
                    } else {
                        params.width = DisplayUtil.dipToPixel(42);
                    }
                    imageView.setLayoutParams(params);
                    // The image is requested at the final pixel size of the slot.
                    imageService.bindImage(imageView, tag.iconLink, params.width, params.height);

                } else {
                    // Inflated without a parent, this view gets layout params only when addView
                    // runs, so getLayoutParams must come after addView.
                    TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.purchase_offer_tv_tag, null);
                    if (!TextUtils.isEmpty(tag.backgroundColor)) {
                        // Color.parseColor accepts forms such as #RRGGBB and throws
                        // IllegalArgumentException on unrecognised strings.
                        tagView.setBackgroundColor(Color.parseColor(tag.backgroundColor));
                    }
                    if (!TextUtils.isEmpty(tag.textColor)) {
                        tagView.setTextColor(Color.parseColor(tag.textColor));
                    }
                    tagView.setText(tag.name);
                    offerTagsGridlayout.addView(tagView);
                    ViewGroup.LayoutParams params = tagView.getLayoutParams();
                    params.height = DisplayUtil.dipToPixel(14);
                    tagView.setLayoutParams(params);
                }
            }
        }
    }

    private void handleSkuList() {
        // The manager is bound to skuListview once, and each call then refreshes it with the
        // current company and cargo.
        if (skuViewManager == null) {
            skuViewManager = new PurchaseSkuViewManager(context, skuListview);
        }

        skuViewManager.validateData(pCompanyModel, pCargoModel);
    }

    private void handleFoldState() {
        // A true fold entry means folded: the total count is shown and the SKU list is hidden.
        // When unfolded, the SKU list is shown and rebuilt instead.
        offerTotalCount.setVisibility(PurchaseMainFragment.foldStateArray[pCompanyModel.tabSource] ? View.VISIBLE : View.GONE);
        validateCaroSkuQuantityInfo();
        if (PurchaseMainFragment.foldStateArray[pCompanyModel.tabSource]) {
            skuListview.setVisibility(View.GONE);
        } else {
            skuListview.setVisibility(View.VISIBLE);
            handleSkuList();
        }
    }

    private void handleCheckboxState() {
        // In edit mode the checkbox reflects checkedStateEdit, otherwise checkedState, and the
        // quantity text is refreshed in both cases.
        if (PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]) {
            CheckBoxUtil.handleCheckStateEdit(checkbox, pCargoModel.checkedStateEdit);
        } else {
            CheckBoxUtil.handleCheckState(checkbox, pCargoModel.checkedState);
        }

        validateCaroSkuQuantityInfo();
    }

    private void doCargoCheckAction(final boolean checkAction) {
        // Checking runs isB1JudgeDone against the cargo for each SKU not yet checked, while
        // unchecking sets every SKU to state 0.
        for (PSKUModel skuModel : pCargoModel.skuModels) {
            if (checkAction) {
                if (!skuModel.isCheckedState()) {
                    skuModel.isB1JudgeDone(pCargoModel);
                }
            } else {
                skuModel.setState(0);
            }
        }

        // The cargo-level judgement and the event post run once right away, then again when
        // CalculateUtil reports the calculation over, so the row redraws twice.
        doWithCalculateOver(checkAction);

        CalculateUtil.getInstance().validateSkuInfoBeforeCheckJudge(pCompanyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checkAction);
            }
        });
    }

    private void doWithCalculateOver(boolean checkAction) {
        if (checkAction) {
            pCargoModel.doJudgeCargoOnCheck(pCompanyModel);
        } else {
            pCargoModel.doJudgeCargoUnCheck(pCompanyModel);
        }

        // Posting the shared event makes every holder of this company redraw its checkbox,
        // including this one.
        EventBus.getDefault().post(event);
    }

    private void handleCargoCheckState() {
        // 1: checked -> uncheck, 0: unchecked -> check
        switch (pCargoModel.checkedState) {
            case 1:
                doCargoCheckAction(false);
                break;
            case 0:
                doCargoCheckAction(true);
                break;
            // Any other checkedState value leaves the click without effect.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_offer_checkbox:
                // In edit mode the click only toggles the edit selection and posts directly,
                // skipping the SKU recalculation of normal mode. The logged click name differs
                // between tab 0 and other tabs.
                if (PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]) {
                    UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartOfferEditChecked" : "n-cartOfferEditChecked-tao");
                    pCargoModel.updateEditState(pCompanyModel);

                    EventBus.getDefault().post(event);
                } else {
                    UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartOfferChecked" : "n-cartOfferChecked-tao");
                    handleCargoCheckState();
                }
                break;
            case R.id.purchase_offer_img:
            case R.id.purchase_offer_info_area:
                UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartToOfferDetail" : "n-cartToOfferDetail-tao");

                String offerUrl = pCargoModel.offerUrl;
                // When the cargo has no offerUrl, a detail page address is built from
                // cargoIdentity instead.
                if (TextUtils.isEmpty(offerUrl)) {
                    offerUrl = String.format("http://detail.m.1688.com/page/index.html?offerId=%s", pCargoModel.cargoIdentity);
                }
                Nav.from(context).to(Uri.parse(offerUrl));
                break;
            case R.id.purchase_offer_btn_search_same_kind: {
                UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartSimilarOffer" : "n-cartSimilarOffer-tao");
                Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");
                // Needed because the activity is started from the application context rather than
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (pCargoModel != null) {
                    intent.putExtra("offerName", pCargoModel.name);
                    if (!CollectionUtil.isEmpty(pCargoModel.skuModels)) {
                        // Only the first SKU's price is sent, and the extra is omitted when there
                        // are no SKUs.
                        intent.putExtra("offerPrice", String.valueOf(pCargoModel.skuModels.get(0).price));
                    }
                    intent.putExtra("headUrl", pCargoModel.image);
                    intent.putExtra("offerId", String.valueOf(pCargoModel.cargoIdentity));
                }
                intent.putExtra("fromPurchase", true);
                // Restricts intent resolution to this app's own package.
                intent.setPackage(AppUtil.getPackageName());
                AppUtil.getApplication().startActivity(intent);
            }
            break;
            default:
                break;
        }

    }

}
