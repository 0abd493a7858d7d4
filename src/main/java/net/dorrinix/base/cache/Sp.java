/*
 * Singleton wrapper that reads and writes string and long values in the SharedPreferences supplied
 * by BaseModule. Each save builds a fresh editor and commits it with apply, which updates memory
 * at once and writes to disk in the background.
 */
package net.dorrinix.base.cache;

import android.content.SharedPreferences;

import net.dorrinix.base.BaseModule;

/**
 * 内部私有sp,统一存储
 */
public final class Sp {

  private static final Sp preference = new Sp();

  public static Sp getInstance() {
    return preference;
  }

  private SharedPreferences.Editor editor() {
    return preferences().edit();
  }

  private SharedPreferences preferences() {
    return BaseModule.getInstance().getPreferences();
  }

  public void saveString(String key, String value) {
    editor().putString(key, value).apply();
  }

  public String getString(String key, String def) {
    return preferences().getString(key, def);
  }

  public void saveLong(String key, Long value) {
    editor().putLong(key, value).apply();
  }

  public Long getLong(String key, Long def) {
    return preferences().getLong(key, def);
  }


}
