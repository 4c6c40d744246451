package com.alibaba.wireless.detail_dx.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Model of one promotion shown with an offer, carried in the SKU offer data.
 */
public class PromotionItem implements Serializable, IMTOPDataObject {
}
