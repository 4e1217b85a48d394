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
     * state, so the push channel's static network receiver, registered with an earlier test's
     * application, is forgotten before this test's application starts.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field receiver = sandbox.bootstrappedClass(com.normelin.royal.push.XiaoPush.class)
                .getDeclaredField("networkStatusReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.backend")
                .build();
    }
}
