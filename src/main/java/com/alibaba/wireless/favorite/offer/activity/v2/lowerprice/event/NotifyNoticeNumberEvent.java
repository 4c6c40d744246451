package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event;

/**
 * Posted once NoticeNumberManager has the reminder counts.
 */
public class NotifyNoticeNumberEvent {
}
