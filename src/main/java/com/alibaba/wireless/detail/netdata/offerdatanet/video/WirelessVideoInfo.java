package com.alibaba.wireless.detail.netdata.offerdatanet.video;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's video. */
public class WirelessVideoInfo implements Serializable, IMTOPDataObject {
}
