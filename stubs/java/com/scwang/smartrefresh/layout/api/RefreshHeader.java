package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout v1's header type: what a default header creator returns. The
 * layout draws its pull-down spinner itself and takes the header's colours.
 */
public interface RefreshHeader {
    /** The spinner colours this header asks for, or an empty array for the layout's own. */
    int[] getColorSchemeColors();
}
