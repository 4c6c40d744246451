package com.alibaba.wireless.search.request.search.sug;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetOfferHotKeywordsResponseData implements IMTOPDataObject {

}
