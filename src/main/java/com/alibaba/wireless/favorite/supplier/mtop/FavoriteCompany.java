/*
 * View model for one favorited company. It wraps a FavoriteCompanyModel together with a content
 * id, a content type and a validity flag. UIField-bound getters derive the name, logo, labels,
 * colours and arrow flags from these values. Every model-based getter falls back to an empty
 * string, false or a zero count when the model is null. Three observable flags drive edit mode:
 * showCheckbox and isSelect are set up for double binding, and showMore is linked to showCheckbox.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompany implements IMTOPDataObject {

    public OBField<Boolean> showCheckbox = new OBField<Boolean>();
    public OBField<Boolean> isSelect = new OBField<Boolean>();
    public OBField<Boolean> showMore = new OBField<Boolean>();

    /**
     * Both flags start false and are set up for double binding before any view binds them.
     */
    public FavoriteCompany() {
        showCheckbox.set(false);
        showCheckbox.setDoubbleBinding(true);
        isSelect.set(false);
        isSelect.setDoubbleBinding(true);
        // showMore is linked to showCheckbox, and its getter returns the negation, so showMore is
        // true while the checkboxes are hidden.
        showMore.linkField(showCheckbox, new IGetValue() {
            @Override
            public Object get() {
                return !showCheckbox.get();
            }
        });
    }

    @UIField(bindKey = "companyName")
    public String companyName() {
        return model == null ? "" : model.getName();
    }

    @UIField(bindKey = "showTag")
    public boolean showTag() {
        return model != null && model.isHasCoupon();
    }

    @UIField(bindKey = "discountText")
    public String discountText() {
        return model == null ? "" : "优惠(" + model.getProfitCount() + ")";
    }

    @UIField(bindKey = "newOfferCount")
    public String newOfferCount() {
        return model == null ? "" : "上新(" + model.getNewOfferCount() + ")";
    }

    @UIField(bindKey = "logoUrl")
    public String logoUrl() {
        return model == null ? "" : model.getLogoUrl();
    }

    /**
     * Defaults to false, so until setValid(true) is called, invalid() is true and titleColor
     * returns #cccccc.
     */
    @UIField
    private boolean valid;

    @UIField(bindKey = "invalid")
    public boolean invalid() {
        return !valid;
    }

    @UIField(bindKey = "titleColor")
    public String titleColor() {
        return valid ? "#4c4c4c" : "#cccccc";
    }


    @UIField(bindKey = "discountColor")
    public String discountColor() {
        // Example: a profit count of 0 gives #cccccc and no arrow, while 5 gives #999999 and shows
        // the arrow; a null model counts as 0.
        int count = model == null ? 0 : model.getProfitCount();
        return count == 0 ? "#cccccc" : "#999999";
    }

    @UIField(bindKey = "displayDiscountArrow")
    public boolean displayDiscountArrow() {
        int count = model == null ? 0 : model.getProfitCount();
        return count != 0;
    }

    @UIField(bindKey = "offerCountColor")
    public String offerCountColor() {
        // Same rule as the discount pair, applied to the new-offer count.
        int count = model == null ? 0 : model.getNewOfferCount();
        return count == 0 ? "#cccccc" : "#999999";
    }

    @UIField(bindKey = "displayOfferCountArrow")
    public boolean displayOfferCountArrow(){
        int count = model == null ? 0 : model.getNewOfferCount();
        return count != 0;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckbox.set(showCheckBox);
    }

    public void setSelected(boolean selected) {
        this.isSelect.set(selected);
    }

    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private String contentId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Nullable; each getter above checks it before reading.
     */
    private FavoriteCompanyModel model;

    public FavoriteCompanyModel getModel() {
        return model;
    }
    public void setModel(FavoriteCompanyModel model) {
        this.model = model;
    }
}
