package com.alibaba.wireless.cybertron.bundle.pop;

/**
 * Posted to close the pop-up Cybertron page.
 */
public class PopUpCloseEvent {
}
