package net.dorrinix.dorrinix.http;

/**
 * The server's reply envelope: a code, a message and the data. Code 1 is success; -1 and -2 mean
 * the login has expired.
 */
public class ResponseDomain<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isLoginOut() {
        return code == -1;
    }

    public boolean isForceLoginOut() {
        return code == -2;
    }
}
