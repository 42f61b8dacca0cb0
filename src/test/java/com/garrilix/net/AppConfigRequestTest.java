/*
 * Checks both outcomes of AppConfig.requestConfig against the StubServer. The listener records
 * which callback ran, and await pumps the main looper until one has. Each test then asserts on the
 * recorded fields and on AppConfig.configBean.
 */
package com.garrilix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garrilix.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.ConfigListener;

/** The app config request as the splash makes it: HttpClient to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigRequestTest {
    private String result;
    private String failure;
    private boolean done;

    private final ConfigListener listener = new ConfigListener() {
        @Override
        public void onConfigResult(int type, String configResult) {
            result = "ok";
            done = true;
        }

        @Override
        public void onConfigFailed(String message) {
            failure = message;
            done = true;
        }
    };

    @Before
    public void pointAtServer() {
        // HttpClient.setBaseUrl is static, so it is set again before each test.
        HttpClient.setBaseUrl(StubServer.start());
    }

    @Test
    public void configComesBackIntoTheBean() throws Exception {
        new AppConfig(listener).requestConfig("sid-1");
        await();
        assertEquals("ok", result);
        // These expected values are the ones the StubServer's config answer carries.
        assertEquals(1, AppConfig.configBean.getLtvTab());
        assertEquals("1_2_3_4_5", AppConfig.configBean.getUser_guid_switch());
        assertEquals(1, AppConfig.configBean.getApp_status());
    }

    @Test
    public void serverErrorCodeReachesTheFailureMethod() throws Exception {
        // Makes the next Index/appConfig answer fail with code 500 and this message, which must
        // reach onConfigFailed unchanged.
        StubServer.failNext("Index/appConfig", 500, "维护中");
        new AppConfig(listener).requestConfig("sid-1");
        await();
        assertNull(result);
        assertEquals("维护中", failure);
    }

    private void await() throws InterruptedException {
        // Up to 500 rounds of idling the looper and sleeping 10 ms, about 5 s of real time. On
        // timeout it ends quietly and leaves the assertions to fail.
        for (int i = 0; i < 500 && !done; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
