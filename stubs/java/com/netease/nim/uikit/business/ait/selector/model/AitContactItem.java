package com.netease.nim.uikit.business.ait.selector.model;

/**
 * Stand-in for the NetEase IM UIKit's @-mention candidate (the UIKit is not in this build): one
 * row of the mention picker, of a view type, holding its model.
 */
public class AitContactItem<T> {
    private final int viewType;
    private final T model;

    public AitContactItem(int viewType, T model) {
        this.viewType = viewType;
        this.model = model;
    }

    public int getViewType() {
        return viewType;
    }

    public T getModel() {
        return model;
    }
}
