package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of the login page resource response: the resource of the page.
 */
public class MtopLoginPageResourceResponseData implements IMTOPDataObject {

    public MtopLoginPageResourceResponseResultData result;
}
