/*
 * Lets a caller follow activity lifecycle events through one abstract callback class instead of
 * implementing the platform interface itself. ActivityTracker takes the Application from any
 * Context and, on API 14 or later, creates a CallbackRegistry. Each registration wraps the
 * caller's ActivityCallbacks in a platform adapter that forwards every event to it. The adapter is
 * registered with the Application and also kept in a set, so unregisterCallbacks can remove every
 * adapter that was added. Below API 14 no registry exists, so registering returns false and
 * unregistering does nothing.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {

    public final Application application;
    public CallbackRegistry callbackRegistry;

    public ActivityTracker(Context context) {
        // The cast expects the application context to be an Application, because lifecycle
        // callbacks can only be registered on that object.
        application = (Application) context.getApplicationContext();
        // Activity lifecycle callbacks exist from API 14. On older versions callbackRegistry stays
        // null, and both public methods check for that.
        if(Build.VERSION.SDK_INT >= 14) {
            callbackRegistry = new CallbackRegistry(application);
        }
    }

    public boolean registerCallbacks(ActivityCallbacks callbacks) {
        // Returns false when there is no registry; otherwise it returns the registry's result,
        // which is false only when its application is null.
        return callbackRegistry != null && CallbackRegistry.registerCallbacks(callbackRegistry, callbacks);
    }

    public void unregisterCallbacks() {
        if(callbackRegistry != null) CallbackRegistry.unregisterCallbacks(callbackRegistry);
    }

    /**
     * Subclasses must implement created, resumed and started; the other four events do nothing by
     * default.
     */
    public static abstract class ActivityCallbacks {
        public abstract void created(Activity activity, Bundle savedInstanceState);
        public void saveInstanceState(Activity activity, Bundle bundle) {}
        public abstract void resumed(Activity activity);
        public void paused(Activity activity) {}
        public abstract void started(Activity activity);
        public void stopped(Activity activity) {}
        public void destroyed(Activity activity) {}
    }

    public static class CallbackRegistry {
        public final Application application;
        /**
         * Holds each adapter this registry has registered, so they can be unregistered later. The
         * anonymous adapters do not override equals, so every registration adds a new entry, even
         * when the same ActivityCallbacks is registered twice.
         */
        public final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks = new HashSet<>();

        public CallbackRegistry(Application application) {
            this.application = application;
        }

        public static boolean registerCallbacks(CallbackRegistry registry, ActivityCallbacks callbacks) {
            return registry.registerActivityCallbacks(callbacks);
        }

        public static void unregisterCallbacks(CallbackRegistry registry) {
            registry.unregisterAll();
        }

        @TargetApi(14)
        public final void unregisterAll() {
            for(Application.ActivityLifecycleCallbacks callbacks : registeredCallbacks) {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }

        @TargetApi(14)
        public final boolean registerActivityCallbacks(final ActivityCallbacks callbacks) {
            // With a null application nothing is registered or recorded, and the caller gets
            // false.
            if (application != null) {
                // Each platform event is passed to the ActivityCallbacks method of the same name,
                // and the arguments are not changed.
                Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        callbacks.created(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        callbacks.destroyed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        callbacks.paused(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        callbacks.resumed(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        callbacks.saveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        callbacks.started(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        callbacks.stopped(activity);
                    }
                };

                // The adapter is registered first and then recorded, so the set holds only
                // adapters the Application has accepted.
                application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                registeredCallbacks.add(activityLifecycleCallbacks);
                return true;
            }
            return false;
        }
    }
}
