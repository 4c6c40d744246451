package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The reminder as the user set it.
 */
public class QueryEditInfoRstModel implements IMTOPDataObject {

    public QueryEditInfoResult result;
}
