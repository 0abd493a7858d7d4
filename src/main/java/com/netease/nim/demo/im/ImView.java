/*
 * Two status queries a view answers: logged in, and joined.
 */
package com.netease.nim.demo.im;

public interface ImView {
    boolean isLogin();

    boolean isJoin();
}
