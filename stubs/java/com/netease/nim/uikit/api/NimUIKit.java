package com.netease.nim.uikit.api;

/** Stand-in for the NetEase IM UIKit's entry point (the IM SDK is not in this build). */
public final class NimUIKit {
    private static final TeamProvider TEAM_PROVIDER = new TeamProvider();

    private NimUIKit() {
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }
}
