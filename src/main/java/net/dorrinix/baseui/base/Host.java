/*
 * Adds empty-view, title and status-bar members to HostView. UIBaseActivity shows the title and
 * the back button by default, and shows view_empty when no layout is given.
 */
package net.dorrinix.baseui.base;

import androidx.annotation.LayoutRes;

import net.dorrinix.baseui.view.SZTitleBar;

/**
 * A screen's shell. Java, so that Kotlin callers may write both getTitleBar() and titleBar.
 */
public interface Host extends HostView {

    void showEmptyView();

    /**
     * Variant that takes the layout resource to show as the empty state.
     */
    void showEmptyView(@LayoutRes int empty);

    void hideEmpty();

    void setTitleBar(String title);

    SZTitleBar getTitleBar();

    int getStatusBarHeight();

    boolean isShowTitle();

    boolean isShowBack();
}
