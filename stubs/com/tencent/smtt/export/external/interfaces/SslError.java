// Stand-in for the X5 web engine's SSL error: not the real SDK; the project only passes it on, so it has no
// members (the stand-in WebView hands an instance of it for each android.net.http.SslError).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
