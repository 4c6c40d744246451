package com.alibaba.wireless.home.event;

public class ScrollTopEvent implements Event {
}
