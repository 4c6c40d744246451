package com.alibaba.wireless.detail.netdata.consign;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's consign (distribute to own shop) operation. */
public class ConsignModel implements Serializable, IMTOPDataObject {
}
