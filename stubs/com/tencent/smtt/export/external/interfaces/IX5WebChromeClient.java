// Stand-in for the X5 web engine's chrome-client interface: not the real SDK; it only carries the nested
// CustomViewCallback type, which the stand-in WebView backs with android.webkit.WebChromeClient.CustomViewCallback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
