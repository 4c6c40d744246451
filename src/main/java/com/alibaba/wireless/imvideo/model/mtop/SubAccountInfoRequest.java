package com.alibaba.wireless.imvideo.model.mtop;

/** The sub-account a call or chat is redirected to (cid userRedirection). */
public class SubAccountInfoRequest extends VideoChatOffInfoRequest {
}
