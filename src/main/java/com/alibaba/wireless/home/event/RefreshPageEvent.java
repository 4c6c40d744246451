package com.alibaba.wireless.home.event;

public class RefreshPageEvent implements Event {
}
