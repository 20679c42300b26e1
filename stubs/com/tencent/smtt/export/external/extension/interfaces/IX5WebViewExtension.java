// Stand-in for the X5 web engine's WebView extension: not the real SDK; only present when an X5 core is
// installed, which never happens here (the stand-in WebView.getX5WebViewExtension() returns null).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    void invokeMiscMethod(String method, Bundle data);

    void setScrollBarFadingEnabled(boolean enabled);
}
