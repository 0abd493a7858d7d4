/*
 * Declares one method mapping an adapter position to an item view type.
 */
package net.dorrinix.baseui.view;

public interface IAdapterItem {
    public int getItemType(int position);
}
