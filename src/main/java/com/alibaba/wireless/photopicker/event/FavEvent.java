/*
 * Holds an offer id and whether that offer is selected; the constructor sets both, and setters can
 * change them later.
 */
package com.alibaba.wireless.photopicker.event;

public class FavEvent{
    private String offerId;
    private boolean isSelected;
    public FavEvent(String offerId, boolean isSelected) {
        this.offerId = offerId;
        this.isSelected = isSelected;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
