package com.alibaba.wireless.search.searchmvvm.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchGetOffersResponseData implements IMTOPDataObject {

}
