package com.alibaba.wireless.search.v6search.model;

import com.alibaba.wireless.search.v5search.model.SearchOfferModel;

/**
 * The offer of one v6 search result row.
 */
public class V6SearchOfferModel extends SearchOfferModel {
}
