/*
 * Drives both failure paths of HttpUtils.makeRequest on one local port: first with nothing
 * listening, then with a GameServer that rejects the request.
 */
package com.uc.Extension;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HttpUtilsTest {

    /**
     * Keeps the text given to each callback; a field left null means that callback never ran.
     */
    private static class Answer implements IResponseCallBack {
        String success;
        String failure;

        @Override
        public void onCheckSuccess(String data) {
            success = data;
        }

        @Override
        public void onCheckFailed(String data) {
            failure = data;
        }
    }

    @Test
    public void errorStatusAndUnreachableServerGoToOnCheckFailed() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves it free, so the first
        // request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uc_sid", "abc");

        Answer unreachable = new Answer();
        HttpUtils.makeRequest("http://localhost:" + port + "/uc/verifySession.aspx", params, unreachable);
        assertNull(unreachable.success);
        assertTrue(unreachable.failure.contains("Connect"));

        GameServer server = new GameServer(port);
        server.start();
        try {
            Answer missingField = new Answer();
            HttpUtils.makeRequest("http://localhost:" + port + "/uc/verifySession.aspx", params, missingField);
            assertNull(missingField.success);
            // The request carries only uc_sid, and GameServer's 400 reply arrives as "HTTP 400
            // from <url>".
            assertTrue(missingField.failure.startsWith("HTTP 400"));
        } finally {
            server.stop();
        }
    }
}
