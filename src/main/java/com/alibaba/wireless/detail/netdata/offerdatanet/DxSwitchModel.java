package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Which detail parts the page shows natively. */
public class DxSwitchModel implements Serializable, IMTOPDataObject {
}
