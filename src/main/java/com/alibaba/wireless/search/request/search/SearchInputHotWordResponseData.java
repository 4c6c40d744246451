package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInputHotWordResponseData implements IMTOPDataObject {

}
