package com.alibaba.wireless.detail.netdata.offerdatanet.consign;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's distribution consign terms. */
public class FxConsignModel implements Serializable, IMTOPDataObject {
}
