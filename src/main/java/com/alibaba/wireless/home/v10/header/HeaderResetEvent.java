/*
 * Empty marker event that V10HeaderLayout posts on the EventBus when its header enters the
 * refreshing state.
 */
package com.alibaba.wireless.home.v10.header;

public class HeaderResetEvent {
}
