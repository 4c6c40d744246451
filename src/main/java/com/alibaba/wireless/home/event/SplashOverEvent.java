package com.alibaba.wireless.home.event;

public class SplashOverEvent implements Event {
}
