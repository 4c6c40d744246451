package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's buyer comments summary. */
public class OfferCommentModel implements Serializable, IMTOPDataObject {
}
