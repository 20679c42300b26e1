// Stand-in for the X5 web engine's JavaScript dialog result: not the real SDK; the stand-in WebView
// backs it with android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
