/*
 * Drives UpdateFCMTokenRequestHandler against the local test server. Fields are set on the handler
 * and then execute() runs its compile step, which reports each outcome to the compilation
 * listener. After that comes either an HTTP request, which reports to the result listener or the
 * error listener, or nothing at all. The listeners write into this test's fields, and waitUntil
 * spins the main looper until one of them changes. setUp points the fcm.token.url property at the
 * server's create path before each test.
 */
package com.lorvovia.fcmsender.request;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lorvovia.fcmsender.AppDriver.server;
import static com.lorvovia.fcmsender.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateFCMTokenRequestHandlerTest {

    /**
     * Each compile outcome, recorded as "success:message".
     */
    private final List<String> compilations = new ArrayList<>();
    /**
     * Stays null until the result listener fires, so null means no request finished.
     */
    private Boolean success;
    private String response;
    private VolleyError error;

    @Before
    public void setUp() throws Exception {
        // server() starts the shared server only once per test JVM; later calls reuse it.
        System.setProperty("fcm.token.url", server().url("/api/fcm/create"));
    }

    @Test
    public void completeRequestIsSentAsAFormAndSucceeds() throws Exception {
        UpdateFCMTokenRequestHandler handler = complete(new UpdateFCMTokenRequestHandler());

        handler.execute();
        waitUntil(() -> success != null);

        // the stand-in API answers success only when every field, platform=android included, is in the form
        assertEquals(Arrays.asList("true:"), compilations);
        assertEquals(true, success);
        assertEquals("{\"success\":1}", response);
    }

    @Test
    public void eachMissingOrInvalidFieldIsRefusedAndNothingIsSent() throws Exception {
        // The handler is filled one field at a time, with an execute after each. So each call
        // fails on the next missing field in turn: authentication token, user id, user id 0,
        // device id, then fcm token.
        UpdateFCMTokenRequestHandler handler = listen(new UpdateFCMTokenRequestHandler());
        handler.execute();
        handler.setAuthenticationToken("token");
        handler.execute();
        // A user id of 0 is refused as invalid, with a different message from an unset id.
        handler.setUserId(0L);
        handler.execute();
        handler.setUserId(5L);
        handler.execute();
        handler.setDeviceId("device");
        handler.execute();

        assertEquals(Arrays.asList("false:authentication token is empty", "false:user id is empty",
                "false:user id is invalid", "false:device id is empty", "false:fcm token is empty"), compilations);
        // A failed compile leaves the handler not busy and never calls the result listener.
        assertFalse(handler.isBusy());
        assertNull(success);
    }

    @Test
    public void answerWithoutSuccessGivesFalse() throws Exception {
        // a form without the platform field, which the API refuses with success 0
        UpdateFCMTokenRequestHandler handler = complete(new UpdateFCMTokenRequestHandler() {
            @Override
            public boolean compile() {
                return true;
            }
        });

        handler.execute();
        waitUntil(() -> success != null);

        // The answer carries success 0, so the result is false even though the HTTP call itself
        // worked.
        assertEquals(false, success);
        assertEquals("{\"success\":0,\"error\":\"platform\"}", response);
    }

    @Test
    public void refusedRequestGivesUpAfterItsRetriesWithTheError() throws Exception {
        // the stand-in FCM endpoint refuses a request without a server key with 401, which Volley retries
        System.setProperty("fcm.token.url", server().url("/fcm/send"));
        UpdateFCMTokenRequestHandler handler = complete(new UpdateFCMTokenRequestHandler());
        // Only this test listens for errors; the others would leave error null.
        handler.setErrorListener(error -> this.error = error);

        handler.execute();
        waitUntil(() -> error != null);

        // Volley raises AuthFailureError for a 401 answer once its retries are used up.
        assertTrue(error instanceof AuthFailureError);
        assertFalse(handler.isBusy());
        // The result listener is never called when the request ends in an error.
        assertNull(success);
    }

    /**
     * Sets all four fields to valid values; user id 5 passes where 0 does not.
     */
    private UpdateFCMTokenRequestHandler complete(UpdateFCMTokenRequestHandler handler) {
        listen(handler);
        handler.setAuthenticationToken("token");
        handler.setUserId(5L);
        handler.setDeviceId("device");
        handler.setFCMToken("dev1:abc");
        return handler;
    }

    private UpdateFCMTokenRequestHandler listen(UpdateFCMTokenRequestHandler handler) {
        // Both listeners write into this test instance, which the asserts and waitUntil then read.
        handler.setCompilationListener((isSuccess, message) -> compilations.add(isSuccess + ":" + message));
        handler.setResultListener((isSuccess, response) -> {
            this.success = isSuccess;
            this.response = response;
        });
        return handler;
    }
}
