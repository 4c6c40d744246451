package com.alibaba.wireless.detail.netdata.offerdatanet.book;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's pre-booking terms. */
public class PreBookModel implements Serializable, IMTOPDataObject {
}
