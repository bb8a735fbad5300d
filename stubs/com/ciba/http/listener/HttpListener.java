// Stand-in for the com.ciba http library: hears how a request ended.
package com.ciba.http.listener;

public interface HttpListener {
    void onRequestSuccess(String body);

    void onRequestFailed(int code, String message);
}
