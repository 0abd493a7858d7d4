/*
 * Holds status-bar and soft-keyboard settings as mutable fields with getters and setters. The
 * constructor sets only the status-bar color. The others start with keyboardMode at -1, enabled
 * true, full screen, keyboard and dark font false, and no keyboard listener.
 */
package net.dorrinix.baseui.base;

import org.jetbrains.annotations.NotNull;

public class StatusConfig{
    private int statusBarColor;
    /**
     * Stays -1 until setKeyboardMode assigns another value.
     */
    private int keyboardMode = -1;
    private boolean keyboardEnable;
    private boolean isDarkFont;
    /**
     * Enabled by default, unlike the other boolean flags, which start false.
     */
    private boolean isEnable = true;
    private boolean isFullScream = false;
    private KeyBordListener keyBordListener;
    public StatusConfig(int color){
        statusBarColor = color;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isFullScream() {
        return isFullScream;
    }

    public void setFullScream(boolean fullScream) {
        isFullScream = fullScream;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getKeyboardMode() {
        return keyboardMode;
    }

    public void setKeyboardMode(int keyboardMode) {
        this.keyboardMode = keyboardMode;
    }

    public boolean isKeyboardEnable() {
        return keyboardEnable;
    }

    public void setKeyboardEnable(boolean keyboardEnable) {
        this.keyboardEnable = keyboardEnable;
    }

    public boolean isDarkFont() {
        return isDarkFont;
    }

    public void setDarkFont(boolean darkFont) {
        isDarkFont = darkFont;
    }

    public KeyBordListener getKeyBordListener() {
        return keyBordListener;
    }

    public void setKeyBordListener(KeyBordListener keybordListener) {
        this.keyBordListener = keybordListener;
    }

    public interface KeyBordListener{
        void keyBordChange(@NotNull Boolean isKeyboardShown, int keyboardHeight);
    }
}
