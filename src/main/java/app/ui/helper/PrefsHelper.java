/*
 * Wraps one private SharedPreferences file, named by prefsName, that holds the app's flags and
 * counters. Every write uses commit, which writes synchronously on the calling thread.
 */
package app.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
  public static String countEventKey = "COUNT_EVENT_FOR_APP_OPEN";
  public static String prefsName = "name_on_cake_shared_prefs";

  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  }

  public static void putBoolean2(Context context, String key, boolean value) {
    getPrefs(context).edit().putBoolean(key, value).commit();
  }

  /**
   * A missing key reads as 0 here and as false in getBoolean2. getBooleanOr lets the caller choose
   * the default, as the rating prompt does with true.
   */
  public static int getInt2(Context context, String key) {
    return getPrefs(context).getInt(key, 0);
  }

  public static boolean hasKey(Context context, String key) {
    return getPrefs(context).contains(key);
  }

  public static boolean getBoolean2(Context context, String key) {
    return getPrefs(context).getBoolean(key, false);
  }

  public static boolean getBooleanOr(Context context, String key, boolean booleanIfAbsent) {
    return getPrefs(context).getBoolean(key, booleanIfAbsent);
  }

  public static void putInt2(Context context, String key, int value) {
    getPrefs(context).edit().putInt(key, value).commit();
  }
}
