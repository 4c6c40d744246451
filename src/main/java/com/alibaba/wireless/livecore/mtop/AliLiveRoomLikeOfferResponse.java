package com.alibaba.wireless.livecore.mtop;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;

/** Answer to liking a live room's offer or sending it a room message, kept as plain JSON. */
public class AliLiveRoomLikeOfferResponse extends POJOResponse {
}
