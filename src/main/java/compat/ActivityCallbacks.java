/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so an
 * instance can be registered with an Application without reacting to any activity event; it also
 * carries a delegate object for whoever sets it.
 */
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Lifecycle callbacks that ignore every event; delegate is set by DispatchTask case 1.
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object delegate;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
