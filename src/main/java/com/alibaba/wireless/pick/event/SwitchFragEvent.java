package com.alibaba.wireless.pick.event;

/** Asks the pick feed page to switch to its second tab. */
public class SwitchFragEvent {
}
