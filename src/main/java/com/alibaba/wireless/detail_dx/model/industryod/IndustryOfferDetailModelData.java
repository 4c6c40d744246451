/*
 * Root of the industry offer detail data: a String flag isIndustryStandardOffer and the
 * ModelSelectionInfo tree below it.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IndustryOfferDetailModelData implements Serializable, IMTOPDataObject {
    public String isIndustryStandardOffer;
    public ModelSelectionInfo modelSelectionInfo;
}
