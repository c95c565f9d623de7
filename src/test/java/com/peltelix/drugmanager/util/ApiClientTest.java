/*
 * Tests ApiClient against the test server: that the token is sent, the order and thread of
 * callbacks, HTTP errors, cancelling by tag, and parsing of a refused reply. Recorder stores each
 * callback as a string and marks any that did not run on the main thread. One equality check can
 * then cover order, count and thread at once.
 */
package com.peltelix.drugmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.entity.APKUpdate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiClientTest extends ServerTest {

    /** Records the callbacks in order, and whether each ran on the main thread. */
    static class Recorder implements ApiClient.ResponseCallback {
        final List<String> events = new ArrayList<>();
        String response;

        private void add(String event) {
            // A callback from another thread gets "@worker" appended and so fails the exact list
            // comparisons.
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
        }

        @Override
        public void onSuccess(String response) {
            this.response = response;
            add("success");
        }

        @Override
        public void onError(Exception e, int errorCode) {
            add("error " + errorCode);
        }

        @Override
        public void onFinish() {
            add("finish");
        }
    }

    @Test
    public void storedTokenIsSentAndCallbacksComeOnceOnTheMainThread() {
        loginAs("13800000001");
        String token = UserPrefs.getToken(app);
        Recorder recorder = new Recorder();
        ApiClient.request(app, ApiUrls.getVersionUrl(), new HashMap<String, String>(), recorder);
        waitFor(() -> recorder.events.contains("finish"));
        // Exactly one success and then one finish, both on the main thread.
        assertEquals("[success, finish]", recorder.events.toString());
        // the server hands a token back only when the call carried a valid one
        assertEquals(token, JsonParser.fromJson(recorder.response, APKUpdate.class).getToken());
    }

    @Test
    public void httpFailureGoesToOnError() {
        Recorder recorder = new Recorder();
        // Renaming the endpoint makes the server answer 404. This overload also takes a tag, here
        // the test itself.
        ApiClient.request(app, ApiUrls.getVersionUrl().replace("GetVersion", "NoSuchEndpoint"),
                new HashMap<String, String>(), this, recorder);
        waitFor(() -> recorder.events.contains("finish"));
        assertEquals("[error 404, finish]", recorder.events.toString());
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        Recorder recorder = new Recorder();
        Recorder other = new Recorder();
        ApiClient.request(app, ApiUrls.getVersionUrl(), new HashMap<String, String>(), this, recorder);
        ApiClient.request(app, ApiUrls.getVersionUrl(), new HashMap<String, String>(), other);
        // Only requests tagged with this test are cancelled; the untagged request still completes.
        ApiClient.cancelRequests(this);
        waitFor(() -> other.events.contains("finish"));
        // The sleep and the always-true wait give any late reply to the cancelled request time to
        // be delivered before the recorder is checked.
        Thread.sleep(200);
        waitFor(() -> true);
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void refusedResponseParsesToNullAndShowsTheMessage() {
        // A negative status makes parseResponse return null and show the server's message as a
        // toast.
        assertNull(ApiClient.parseResponse(app, "{\"status\":-1,\"message\":\"密码错误\"}", APKUpdate.class));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
