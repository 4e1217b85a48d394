package com.alrevex.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Contract for implementing readers
 */
public interface Badger {
    /**
     * Sends an intent to update the badge count
     *
     * @param context          App context
     * @param componentName    The launcher activity
     * @param badgeCount       The badge count
     * @throws ShortcutBadgeException If badge count updates fails
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * List of supporting launchers for this reader
     *
     * @return A not null, but empty, list on unknown launcher's support
     */
    List<String> getSupportLaunchers();
}
