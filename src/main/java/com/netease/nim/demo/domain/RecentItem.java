/*
 * Holds one recent-session entry: text content, head image URL, display name, session id and a
 * QueryType. It is a plain mutable bean with no checks, so every field reads as null until its
 * setter runs.
 */
package com.netease.nim.demo.domain;

import com.netease.nim.demo.impl.QueryType;

public class RecentItem {

    private String content;
    private String headUrl;
    private String name;
    private String sessionId;
    /**
     * Any of TEAM, USER or ALL may be stored here, since setType accepts every constant and null.
     */
    private QueryType type;

    public String getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public QueryType getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadUrl(String headUrl) {

        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(QueryType type) {
        this.type = type;
    }
}
