// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): a reflective bus that delivers each posted event
// to the @Subscriber methods with the same tag and an assignable parameter, on the thread their mode names.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private final List<StickyEvent> mStickyEvents = new ArrayList<>();
    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool();
    private Handler mMainHandler;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            for (Subscription s : mSubscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            Class<?> cls = subscriber.getClass();
            while (cls != null && !isSystemClass(cls.getName())) {
                for (Method m : cls.getDeclaredMethods()) {
                    Subscriber ann = m.getAnnotation(Subscriber.class);
                    if (ann == null || m.getParameterTypes().length != 1 || Modifier.isStatic(m.getModifiers())) {
                        continue;
                    }
                    if (isOverriddenBelow(subscriber.getClass(), cls, m)) {
                        continue;
                    }
                    m.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, m, ann.tag(), ann.mode()));
                }
                cls = cls.getSuperclass();
            }
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<StickyEvent> stickies;
        List<Subscription> subs = new ArrayList<>();
        synchronized (this) {
            stickies = new ArrayList<>(mStickyEvents);
            for (Subscription s : mSubscriptions) {
                if (s.target == subscriber) {
                    subs.add(s);
                }
            }
        }
        for (StickyEvent e : stickies) {
            for (Subscription s : subs) {
                if (s.accepts(e.event, e.tag)) {
                    deliver(s, e.event);
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (this) {
            Iterator<Subscription> it = mSubscriptions.iterator();
            while (it.hasNext()) {
                Subscription s = it.next();
                if (s.target == subscriber) {
                    s.active = false;
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Subscription> matches = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : mSubscriptions) {
                if (s.accepts(event, tag)) {
                    matches.add(s);
                }
            }
        }
        for (Subscription s : matches) {
            deliver(s, event);
        }
    }

    public void postSticky(Object event) {
        postSticky(event, DEFAULT_TAG);
    }

    public void postSticky(Object event, String tag) {
        if (event == null) {
            return;
        }
        synchronized (this) {
            Iterator<StickyEvent> it = mStickyEvents.iterator();
            while (it.hasNext()) {
                StickyEvent e = it.next();
                if (e.event.getClass() == event.getClass() && e.tag.equals(tag)) {
                    it.remove();
                }
            }
            mStickyEvents.add(new StickyEvent(event, tag == null ? DEFAULT_TAG : tag));
        }
        post(event, tag);
    }

    private void deliver(final Subscription s, final Object event) {
        switch (s.mode) {
            case POST:
                s.invoke(event);
                break;
            case ASYNC:
                // Each ASYNC delivery goes to a cached thread pool, so two ASYNC events can run at
                // the same time and finish out of posting order. AsyncEventHandler in the library
                // runs them one after another on its single dispatcher thread.
                mAsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(event);
                    }
                });
                break;
            case MAIN:
            default:
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(event);
                    }
                });
                break;
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /** a method that a subclass overrides is registered once, from the subclass */
    private static boolean isOverriddenBelow(Class<?> leaf, Class<?> declaring, Method m) {
        for (Class<?> c = leaf; c != null && c != declaring; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(m.getName(), m.getParameterTypes());
                return true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static final class StickyEvent {
        final Object event;
        final String tag;

        StickyEvent(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> paramType;
        volatile boolean active = true;

        Subscription(Object target, Method method, String tag, ThreadMode mode) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            this.paramType = boxed(method.getParameterTypes()[0]);
        }

        boolean accepts(Object event, String postedTag) {
            String t = postedTag == null ? DEFAULT_TAG : postedTag;
            return tag.equals(t) && paramType.isInstance(event);
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + method, e);
            } catch (InvocationTargetException e) {
                // a failing subscriber is reported and does not stop delivery to the others
                Log.e(TAG, "subscriber " + method + " failed", e.getCause());
            }
        }
    }
}
