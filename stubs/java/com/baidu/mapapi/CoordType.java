/*
 * Only BD09LL exists here; Baidu's SDK also has GCJ02.
 */
package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's coordinate types (no registry serves the SDK): the one the code names.
 */
public enum CoordType {
    BD09LL
}
