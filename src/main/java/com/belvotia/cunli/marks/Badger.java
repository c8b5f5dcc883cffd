package com.belvotia.cunli.marks;

import android.content.ComponentName;
import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadgeException;

import java.util.List;

/**
 * Summary of Badger instances should implements
 * 
 */
public interface Badger {

  /**
   * Send badge count to specify Component
   * 
   * @param context Context
   * @param componentName target launcher's ComponentName
   * @param badgeCount Count will be sent
   * @throws ShortcutBadgeException
   */
  void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

  /**
   * Summary of packages that should be set badge with this Badger
   * 
   * @return
   */
  List<String> getSupportLaunchers();
}
