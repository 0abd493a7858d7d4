/*
 * Three query targets: team, user, or all of them.
 */
package com.netease.nim.demo.impl;

public enum QueryType {
    TEAM,
    USER,
    ALL
}
