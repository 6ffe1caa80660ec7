/*
 * Gives every whole-app test the host built by HostRunner's hooks for the current run, read when
 * the test instance is created.
 */
package com.veldadex.kznktv.host;

import org.junit.runner.RunWith;

/**
 * Base of the tests that drive the whole app: the backend stand-in runs and the app's outside hosts lead to it before
 * the Application exists; {@code host} launches the app, sends remote-control keys and shows the screen.
 */
@RunWith(HostRunner.class)
public abstract class AppTestBase {
    protected final AppHost host = AppHost.current();
}
