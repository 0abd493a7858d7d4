/*
 * Single-callback contract whose implementer reacts once a binding reports success.
 */
package net.dorrinix.dorrinix.ui.fragment;

public interface BindProfileImpl {

    /** 绑定成功了 */
    void bindSuccess();

}
