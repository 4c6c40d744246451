package com.alibaba.wireless.home.v9.event;

/**
 * Asks the home page to go back to its first tab.
 */
public class BackToHomeEvent {
}
