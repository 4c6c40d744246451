/*
 * Checked exception carrying a message and, optionally, the exception that caused it.
 */
package com.alibaba.wireless.msg.badger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
