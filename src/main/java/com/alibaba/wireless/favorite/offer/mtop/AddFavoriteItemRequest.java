package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request bean for adding one item (offer or company) to the favorites; FavoriteBO sets its
 * public fields.
 */
public class AddFavoriteItemRequest implements IMTOPDataObject {

    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.addFavoriteItem";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String client = "wireless";
    public String contentType = null;
    public long contentId = 0;
    public boolean needCollectedCount = false;
}
