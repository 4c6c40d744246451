package com.alibaba.wireless.home.event;

public class HomeRenderFinishEvent implements Event {
}
