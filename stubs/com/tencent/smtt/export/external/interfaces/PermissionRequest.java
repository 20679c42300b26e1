// Stand-in for the X5 web engine's web permission request: not the real SDK; the stand-in WebView backs it
// with android.webkit.PermissionRequest (deny() is used by the stand-in WebChromeClient's default).
package com.tencent.smtt.export.external.interfaces;

public interface PermissionRequest {
    String[] getResources();

    void grant(String[] resources);

    void deny();
}
