/*
 * A single shared instance holds the flag. It starts true and changes only through setLightMode.
 */
package net.dorrinix.base.config;

/**
 * App-wide status bar setting: light mode means dark icons on a light bar.
 */
public class StatusBarConfig {
    private static final StatusBarConfig instance = new StatusBarConfig();

    public static StatusBarConfig getInstance() {
        return instance;
    }

    private boolean lightMode = true;

    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
    }
}
