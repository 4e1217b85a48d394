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
     * channel's network receiver, the cached preference files, the logged-in token and user id, and
     * the database helper and region cache opened on the earlier application's files, and the upload
     * managers (one a type) whose uploader the earlier application's screens set up.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        forget(sandbox, com.normelin.royal.RoyalApplication.class, "instance");
        forget(sandbox, com.normelin.royal.push.XiaoPush.class, "networkStatusReceiver");
        forget(sandbox, com.solveren.core.base.ConsumerApplication.class, "token");
        forget(sandbox, com.solveren.core.base.ConsumerApplication.class, "userId");
        forget(sandbox, com.normelin.royal.tools.DatabaseHelper.class, "mDatabaseHelper");
        forget(sandbox, com.normelin.models.storages.dbs.AreaDBUtil.class, "provinceCache");
        Field files = sandbox.bootstrappedClass(com.solveren.utils.PreferenceUtils.class).getDeclaredField("INSTANCES");
        files.setAccessible(true);
        ((java.util.Map<?, ?>) files.get(null)).clear();
        Field uploads = sandbox.bootstrappedClass(com.normelin.models.managers.uploads.FileUploadManagerFactory.class)
                .getDeclaredField("sManagers");
        uploads.setAccessible(true);
        ((java.util.Map<?, ?>) uploads.get(null)).clear();
        super.beforeTest(sandbox, method, bootstrappedMethod);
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
