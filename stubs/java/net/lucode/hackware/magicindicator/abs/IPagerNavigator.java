package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator (served by no registry reached here): what a MagicIndicator shows,
 * told of the pager's moves and of changes in its titles.
 */
public interface IPagerNavigator {
    /**
     * Lacks the library's attach and detach callbacks.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
