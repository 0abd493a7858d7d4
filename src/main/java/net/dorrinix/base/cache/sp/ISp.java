/*
 * Empty marker interface implemented by the SharedPreferences wrapper SpInstance.
 */
package net.dorrinix.base.cache.sp;

public interface ISp {
}
