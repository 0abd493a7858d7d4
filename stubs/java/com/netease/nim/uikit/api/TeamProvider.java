package com.netease.nim.uikit.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the NetEase IM UIKit's team provider (the IM SDK is not in this build): keeps the
 * listeners of a team call's timer. They are the project's com.netease.nim.uikit.TeamAvChatListener,
 * taken here as Object because that file is not always in the build with the stand-ins.
 */
public class TeamProvider {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void addTeamAvChatListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTimeChangeListener(Object listener) {
        listeners.remove(listener);
    }
}
