/*
 * Status-query request bean that, unlike the other request classes, uses public fields without
 * accessors. FavBOV2 sets only contentId, which defaults to 0.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferFavStatusRequest implements IMTOPDataObject {
    public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteStatus";
    public String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String client = "android";
    public String contentType = "OFFER_SALE";
    public long contentId =0;

}
