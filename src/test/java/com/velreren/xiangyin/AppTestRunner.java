package com.velreren.xiangyin;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Robolectric runner that first starts the stand-in server once per JVM and points the app's
 * settings at it, before any APP is created.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        // A value given by hand points the app at that server and no server is started. Port 0
        // takes any free port. The API, WeChat and Qiniu settings all go to the same server.
        if (System.getProperty("xiangyin.api") == null) {
            String url = StubServer.start(0).url();
            System.setProperty("xiangyin.api", url);
            System.setProperty("xiangyin.wechat", url);
            System.setProperty("xiangyin.qiniu", url);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
