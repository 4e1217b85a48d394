/*
 * Checked exception signalling a failed badge update, with an optional underlying exception kept
 * as its cause.
 */
package com.alrevex.shortcutbadger;

/**
 * 角标更新失败
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
