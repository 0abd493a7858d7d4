package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (served by no registry reached here): something drawn on the map. */
public class Overlay {
    boolean visible = true;
}
