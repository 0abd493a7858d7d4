package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Stand-in for MagicIndicator (served by no registry reached here): where one title sits in the
 * navigator, in pixels, given to its indicator.
 */
public class PositionData {
    /**
     * Lacks the library's content bounds and size helpers.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
}
