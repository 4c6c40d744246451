package com.alibaba.wireless.divine_purchase.mtop.model;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The coupons that can be taken, by seller id.
 */
public class VolumeModel implements IMTOPDataObject {
    public Map<String, List<Volume>> model;
}
