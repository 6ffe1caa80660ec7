/*
 * Runs each test through Robolectric while calling two static hooks on AppHost around the
 * framework's own per-test set-up. beforeTest loads AppHost from the sandbox and invokes
 * beforeApplication. It then lets the superclass build the Application and finally invokes
 * afterApplication. The order is therefore fixed: host preparation always finishes before the
 * Application exists, and host completion always runs after it.
 */
package com.veldadex.kznktv.host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test the way the device starts the app, with the host's part around Robolectric's set-up: {@link AppHost}
 * prepares the host before Robolectric creates the Application from the manifest and installs the manifest's content
 * provider after it. Both calls run on the sandbox's copy of AppHost, the one the app and the test see.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The class loaded here, not the test's own AppHost.class, carries the statics that
        // sandboxed code reads and writes.
        Class<?> host = sandbox.bootstrappedClass(AppHost.class);
        call(host, "beforeApplication");
        super.beforeTest(sandbox, method, bootstrappedMethod);
        call(host, "afterApplication");
    }

    private static void call(Class<?> host, String name) throws Throwable {
        try {
            // getMethod with a null receiver needs each hook to be public, static and without
            // parameters; a missing hook throws NoSuchMethodException.
            host.getMethod(name).invoke(null);
        } catch (InvocationTargetException e) {
            // Rethrows the hook's own exception instead of the reflection wrapper, so the failure
            // report shows the real cause.
            throw e.getCause();
        }
    }
}
