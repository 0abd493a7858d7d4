/*
 * Declares a single onOpen callback with no arguments or result.
 */
package net.dorrinix.base.impl;

public interface IPushModule {
    public void onOpen();
}
