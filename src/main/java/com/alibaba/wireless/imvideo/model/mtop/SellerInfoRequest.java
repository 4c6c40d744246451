package com.alibaba.wireless.imvideo.model.mtop;

/** The callee's card before a call goes out (cid getCallInfo). */
public class SellerInfoRequest extends VideoChatOffInfoRequest {
}
