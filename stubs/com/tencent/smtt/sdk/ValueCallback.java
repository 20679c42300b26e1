// Stand-in for the X5 web engine's value callback: not the real SDK; same shape as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
