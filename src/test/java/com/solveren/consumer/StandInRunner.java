package com.solveren.consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import standin.backend.BackendStandIn;

/**
 * Robolectric with the backend stand-in running before the application starts. The stand-in is
 * loaded once, outside the sandbox, so that the app and the test see the same servers and state.
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendStandIn.start();
    }

    /**
     * Each test is a new process: Robolectric gives it a new application but keeps the app's static
     * state, so what the app keeps statically from an earlier test's application is forgotten before
     * this test's application starts: the application singleton kept by the first one, the push
     * channel's network receiver, the cached preference files, the logged-in token and user id, the
     * open chat screen's flag, the enterprise's details an earlier login kept in memory (FactoryCache)
     * and the preference stores made on an earlier application,
     * the database helper and region cache opened on the earlier application's
     * files, the upload managers (one a type) whose uploader the earlier application's screens set up,
     * the event bus and the registration's fragment stack (StackFragment), which held the screens an earlier
     * test left (they would take this test's events and results),
     * the login type and the enterprise id an earlier login or registration kept (Home.loginType, Home.factoryid),
     * and the location helpers: the address the takeaway home took (MyLocationUtils), the AMap client
     * built on the first application (MapLocationManager) and the AMap SDK's first-start flag.
     * Before all that, a request an earlier test left on its way is let finish (for at most ten seconds): the stand-in
     * writes its answer and the app's HTTP client hands it to the main looper before this test's application setup
     * clears the looper; else the earlier screen's work would run in the middle of that setup. For the same reason the
     * tasks an earlier test left on the app's thread pool end with it, as with its process: the chat replays the
     * requests it held while pulling offline messages 6 s apart there, so the held requests are dropped and the pool's
     * threads stopped first.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        stopPoolTasks(sandbox);
        for (int i = 0; i < 500 && (BackendStandIn.answering() > 0 || runningCalls(sandbox) > 0); i++) {
            Thread.sleep(20);
        }
        forget(sandbox, com.normelin.royal.RoyalApplication.class, "instance");
        forget(sandbox, com.normelin.royal.push.XiaoPush.class, "networkStatusReceiver");
        forget(sandbox, com.solveren.core.base.ConsumerApplication.class, "token");
        forget(sandbox, com.solveren.core.base.ConsumerApplication.class, "userId");
        forget(sandbox, com.normelin.royal.tools.DatabaseHelper.class, "mDatabaseHelper");
        forget(sandbox, com.normelin.models.storages.dbs.AreaDBUtil.class, "provinceCache");
        forget(sandbox, com.normelin.royal.tools.MyLocationUtils.class, "instance");
        forget(sandbox, com.normelin.royal.register.StackFragment.class, "sfrm");
        forget(sandbox, org.simple.eventbus.EventBus.class, "sDefault");
        for (Field kept : sandbox.bootstrappedClass(com.alrevex.core.storages.caches.FactoryCache.class).getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(kept.getModifiers()) && kept.getType() == String.class) {
                kept.setAccessible(true);
                kept.set(null, null);
            }
        }
        // each preference store of the app (one singleton a file) holds the preferences of the application that made it
        java.io.File stores = new java.io.File(StandInRunner.class.getClassLoader().getResource("com/alrevex/core/storages/sharedprefer").toURI());
        for (String file : stores.list()) {
            if (!file.endsWith("SharedPrefer.class")) continue;
            Class<?> store = sandbox.bootstrappedClass(Class.forName("com.alrevex.core.storages.sharedprefer." + file.replace(".class", "")));
            for (Field kept : store.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(kept.getModifiers())
                        && com.alrevex.utils.storages.AbstractSharedPrefer.class.getName().equals(kept.getType().getSuperclass() == null ? "" : kept.getType().getSuperclass().getName())) {
                    kept.setAccessible(true);
                    kept.set(null, null);
                }
            }
        }
        forget(sandbox, com.solveren.consumer.location.MapLocationManager.class, "instance");
        // the AMap location SDK (5.5.0) marks its first start in a static flag (com.loc.d.E, true when
        // the class loads): left cleared, a later application's location client never reports back
        Field firstStart = sandbox.bootstrappedClass(Class.forName("com.loc.d")).getDeclaredField("E");
        firstStart.setAccessible(true);
        firstStart.setBoolean(null, true);
        // a chat screen an earlier test opened is never destroyed, and the chat service would take it as open
        sandbox.bootstrappedClass(com.normelin.royal.chat.news.ChattingActivity.class).getField("chattingIsLive").setBoolean(null, false);
        Field files = sandbox.bootstrappedClass(com.solveren.utils.PreferenceUtils.class).getDeclaredField("INSTANCES");
        files.setAccessible(true);
        ((java.util.Map<?, ?>) files.get(null)).clear();
        Field uploads = sandbox.bootstrappedClass(com.normelin.models.managers.uploads.FileUploadManagerFactory.class)
                .getDeclaredField("sManagers");
        uploads.setAccessible(true);
        ((java.util.Map<?, ?>) uploads.get(null)).clear();
        sandbox.bootstrappedClass(com.normelin.royal.home.Home.class).getField("loginType").set(null, "user");
        sandbox.bootstrappedClass(com.normelin.royal.home.Home.class).getField("factoryid").set(null, "");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** Calls running in the app's HTTP clients (okhttputils, OkGo, OkHttpClientManager), which answer on the main looper. */
    private static int runningCalls(Sandbox sandbox) throws Exception {
        int running = 0;
        for (String[] held : new String[][]{{"com.zhy.http.okhttp.OkHttpUtils", "sInstance"}, {"com.lzy.okgo.OkGo", "sInstance"},
                {"com.normelin.royal.okhttpengine.OkHttpClientManager", "mInstance"}}) {
            Field kept = sandbox.bootstrappedClass(Class.forName(held[0])).getDeclaredField(held[1]);
            kept.setAccessible(true);
            Object instance = kept.get(null);
            if (instance == null) continue;
            Object client = instance.getClass().getMethod("getOkHttpClient").invoke(instance);
            Object dispatcher = client.getClass().getMethod("dispatcher").invoke(client);
            running += (Integer) dispatcher.getClass().getMethod("runningCallsCount").invoke(dispatcher);
        }
        return running;
    }

    private static void stopPoolTasks(Sandbox sandbox) throws Exception {
        Field held = sandbox.bootstrappedClass(com.normelin.royal.chat.updatecache.AfterOffLineMsgRequestCache.class)
                .getDeclaredField("afterOffLineMsgRequestCache");
        held.setAccessible(true);
        Object cache = held.get(null);
        if (cache != null) {
            Field requests = cache.getClass().getDeclaredField("requestMap");
            requests.setAccessible(true);
            ((java.util.Map<?, ?>) requests.get(cache)).clear();
        }
        Field singletons = sandbox.bootstrappedClass(com.alrevex.core.threadpool.SingletonFactory.class).getDeclaredField("INSTANCES");
        singletons.setAccessible(true);
        Object manager = ((java.util.Map<?, ?>) singletons.get(null))
                .get(sandbox.bootstrappedClass(com.alrevex.core.threadpool.manager.ThreadPoolManager.class));
        if (manager == null) return;
        Field kept = manager.getClass().getDeclaredField("mThreadPools");
        kept.setAccessible(true);
        Object pools = kept.get(manager);
        java.util.List<java.util.concurrent.ExecutorService> stopping = new java.util.ArrayList<>();
        for (int i = 0; i < (Integer) pools.getClass().getMethod("size").invoke(pools); i++) {
            stopping.add((java.util.concurrent.ExecutorService) pools.getClass().getMethod("valueAt", int.class).invoke(pools, i));
        }
        manager.getClass().getMethod("stopAllTask").invoke(manager);
        for (java.util.concurrent.ExecutorService pool : stopping) pool.awaitTermination(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void forget(Sandbox sandbox, Class<?> type, String name) throws Exception {
        Field field = sandbox.bootstrappedClass(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.backend")
                .build();
    }
}
