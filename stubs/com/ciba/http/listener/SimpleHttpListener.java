// Stand-in for the com.ciba http library: a listener that ignores the answer.
package com.ciba.http.listener;

public class SimpleHttpListener implements HttpListener {
    @Override
    public void onRequestSuccess(String body) {
    }

    @Override
    public void onRequestFailed(int code, String message) {
    }
}
