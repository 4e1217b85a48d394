// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout.BGASwipeBackManager): keeps the stack of live
// activities the swipe-back gesture works on, and the device models to treat as having no navigation bar.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

public class BGASwipeBackManager implements Application.ActivityLifecycleCallbacks {
    private static final BGASwipeBackManager INSTANCE = new BGASwipeBackManager();
    private static final List<String> NO_NAVIGATION_BAR_MODELS = new ArrayList<>();

    private final Stack<Activity> mActivityStack = new Stack<>();
    private boolean mInited;

    public static BGASwipeBackManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (!mInited) {
            mInited = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public static void ignoreNavigationBarModels(Collection<String> models) {
        NO_NAVIGATION_BAR_MODELS.addAll(models);
    }

    public static boolean isIgnoreNavigationBar() {
        return NO_NAVIGATION_BAR_MODELS.contains(Build.MODEL);
    }

    /** the activity below the given one, which a swipe back reveals */
    public Activity getPenultimateActivity(Activity currentActivity) {
        int index = mActivityStack.indexOf(currentActivity);
        return index > 0 ? mActivityStack.get(index - 1) : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityStack.remove(activity);
    }
}
