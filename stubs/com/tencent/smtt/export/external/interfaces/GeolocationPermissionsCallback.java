// Stand-in for the X5 web engine's geolocation permission callback: not the real SDK; a single-method
// interface that the stand-in WebView backs with android.webkit.GeolocationPermissions.Callback.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
