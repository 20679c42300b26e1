// Stand-in for the X5 web engine's SSL error handler: not the real SDK; the stand-in WebView backs it with
// android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();

    void proceed();
}
