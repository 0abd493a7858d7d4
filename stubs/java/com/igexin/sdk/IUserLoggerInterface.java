package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK (served by no registry reached here): where its log lines go.
 */
public interface IUserLoggerInterface {
    void log(String message);
}
