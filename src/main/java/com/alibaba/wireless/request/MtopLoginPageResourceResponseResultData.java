package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The login page's pictures (top banner, centre advert) and the strategy and version that chose
 * them, which the page tracking reports.
 */
public class MtopLoginPageResourceResponseResultData implements IMTOPDataObject {

    public String topImg;
    public String centerImg;
    public String versionId;
    public String strategyId;
}
