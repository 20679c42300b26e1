// Stand-in for the X5 web engine's resource request: not the real SDK; the stand-in WebView backs it with
// android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
