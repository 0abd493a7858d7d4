package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (served by no registry reached here): what an overlay is made from. */
public abstract class OverlayOptions {
    abstract Overlay create();
}
