package com.alibaba.wireless.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the gray release query; its callers read none of its fields.
 */
public class AppGrayUpdateInfoResponseModel implements IMTOPDataObject {
}
