/*
 * Holds one favorited offer as parsed from a response, together with the view state used to draw
 * it. contentId, contentType, model and valid come from JSON, while the four OBField flags are
 * left out of JSON and only drive the view. The constructor links showBlur to isSelected and
 * showMenu to the inverse of showCheckBox, so callers change only setIsSelected and
 * setShowCheckBox and the linked flags follow. The UIField methods derive the display values from
 * model and valid, and every one that reads model except offerImage needs model set before
 * binding.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOffer implements IMTOPDataObject {
    private String contentId;
    private String contentType;
    private FavoriteOfferModel model;
    @UIField
    private boolean valid;
    /**
     * fastjson neither reads nor writes these flags, so they keep their in-memory values and never
     * reach the payload.
     */
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> isSelected = new OBField<>();
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> showBlur = new OBField<>();
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> showCheckBox = new OBField<>();
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> showMenu = new OBField<>();

    public FavoriteOffer() {
        isSelected.set(false);
        isSelected.setDoubbleBinding(true);
        // the blur overlay follows the selection state
        showBlur.linkField(isSelected,new IGetValue() {
            @Override
            public Object get() {
                return isSelected.get();
            }
        });

        // Setting false before the link gives the cast below a value to unbox.
        showCheckBox.set(false);
        showCheckBox.setDoubbleBinding(true);
        // the menu is hidden while the check box is shown
        showMenu.linkField(showCheckBox,new IGetValue() {
            @Override
            public Object get() {
                // The result is the negation of the check box flag, so a shown check box (true)
                // gives a hidden menu (false).
                return !(boolean)showCheckBox.get();
            }
        });
    }

    @UIField(bindKey = "displayTagBgColor")
    public int displayTagBgColor() {
        // Only the first offer mark is used; with a null or empty mark list the color is 0.
        if (model.offerMarks != null && !model.offerMarks.isEmpty()) {
            int color = model.offerMarks.get(0).getStyleColor();
            return color;
        }
        return 0;
    }

    @UIField(bindKey = "displayTagText")
    public String displayTagText() {
        // The text comes from the same first mark as the color; with no marks it is "".
        if (model.offerMarks != null && !model.offerMarks.isEmpty()) {
            return model.offerMarks.get(0).getMarkContent();
        }
        return "";
    }

    @UIField(bindKey = "translucentVisibility")
    public boolean translucentVisibility() {
        // An invalid offer gives true so the translucent layer shows, and a valid one gives false.
        boolean isVisible = valid;
        return !isVisible;
    }

    @UIField(bindKey = "detailTitleBgColor")
    public String detailTitleBgColor() {
        return valid ? "#4c4c4c" : "#cccccc";
    }

    @UIField(bindKey = "detailPriceBgColor")
    public String detailPriceBgColor() {
        return valid ? "#ff7300" : "#cccccc";
    }

    @UIField(bindKey = "offerImage")
    public String offerImage() {
        if (model != null && !TextUtils.isEmpty(model.getImage())) {
            return model.getImage();
        }
        // When model is null or has an empty image, this falls back to "local" followed by the
        // drawable's resource id.
        return "local" + R.drawable.fav2018_offer_default;
    }

    @UIField(bindKey = "offerName")
    public String offerName() {
        return model.getName();
    }

    @UIField(bindKey = "offerPrice")
    public String offerPrice() {
        return (TextUtils.isEmpty(model.getPrice())) ? "" : "\uffe5" + model.getPrice();
    }

    @UIField(bindKey = "displayPrice")
    public boolean displayPrice() {
        // displayPrice and displayPrivatePrice are exact complements, so exactly one of the two
        // price views is enabled.
        return model.isPriceAuth();
    }

    @UIField(bindKey = "displayPrivatePrice")
    public boolean displayPrivatePrice() {
        return !model.isPriceAuth();
    }

    @UIField(bindKey = "displayPic")
    public boolean displayPic() {
        // displayPic and displayPrivatePic are complements in the same way.
        return model.isPicAuth();
    }

    @UIField(bindKey = "displayPrivatePic")
    public boolean displayPrivatePic() {
        return !model.isPicAuth();
    }

    /**
     * Through the link made in the constructor, this also sets showMenu to the opposite value.
     */
    public void setShowCheckBox(boolean isShow) {
        showCheckBox.set(isShow);
    }

    /**
     * Through the constructor's link, showBlur takes the same value.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected.set(isSelected);
    }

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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public FavoriteOfferModel getModel() {
        return model;
    }

    public void setModel(FavoriteOfferModel model) {
        this.model = model;
    }
}
