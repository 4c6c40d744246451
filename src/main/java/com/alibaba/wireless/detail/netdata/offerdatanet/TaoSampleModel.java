package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Model of the offer's in-stock (sample) node, carried in the SKU offer data.
 */
public class TaoSampleModel implements Serializable, IMTOPDataObject {
}
