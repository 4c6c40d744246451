package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Body of a successful favorites delete; the callers only check that it arrived.
 */
public class DelFavoriteResData implements IMTOPDataObject {
}
