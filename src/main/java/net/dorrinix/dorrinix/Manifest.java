/*
 * Holds one string constant naming a custom permission under the app's package.
 */
package net.dorrinix.dorrinix;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "net.dorrinix.dorrinix.permission.JPUSH_MESSAGE";
    }
}
