package com.alibaba.wireless.detail_dx.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Model of the live-stream side of an offer, carried in the SKU offer data.
 */
public class LiveOfferModel implements Serializable, IMTOPDataObject {
}
