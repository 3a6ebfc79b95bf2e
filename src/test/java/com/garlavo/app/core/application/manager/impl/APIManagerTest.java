/*
 * Runs NLS service calls against a local HTTP server and checks how answers and error codes are
 * handled. The handler routes on path: check_games, a session refresh, a program lookup that
 * always fails with "notfound", XML-format requests that get a truncated body, and a default login
 * answer with refresh token r1. Every request's path and query is recorded in calls. The
 * "refreshed" flag links the refresh endpoint to later check_games answers. The static execute
 * tests call the API directly. The manager tests first start an APIManager through the module
 * registry and sign it in with mvpdLoginSuccess before checking the session refresh or the
 * auto-login.
 */
package com.garlavo.app.core.application.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.app.template.AppRun;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.engine.application.AppModule;
import com.garlavo.services.NLSException;
import com.garlavo.services.request.CheckGamesRequest;
import com.garlavo.services.request.NLSProgramDetailsRequest;
import com.garlavo.services.response.NLSCheckGamesResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NLS calls against a local server: the service answers become beans, error codes NLSExceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {

    private HttpServer server;
    /** Path and query of every request the server got. */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /** check_games answers loggedIn only after a session refresh. */
    private volatile boolean refreshed;

    @Before
    public void setUp() throws IOException {
        server = AppRun.service(new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                calls.add(exchange.getRequestURI().toString());
                String body;
                // The loggedIn field reflects whether a refresh request has arrived yet: false on
                // the first call, true after /service/refreshsession.
                if (path.equals("/service/checkgames")) {
                    body = "{\"code\":\"success\",\"currentDate\":\"2024-05-01T20:00:00.000\",\"loggedIn\":" + refreshed
                            + ",\"refresh\":true}";
                } else if (path.equals("/service/refreshsession")) {
                    refreshed = true;
                    body = "{\"code\":\"success\"}";
                } else if (path.equals("/service/program")) {
                    body = "{\"code\":\"notfound\",\"message\":\"no such program\"}";
                } else if (exchange.getRequestURI().toString().contains("format=xml")) {
                    // an answer cut off inside its XML declaration
                    body = "<?xml version=\"1.0\" encoding=\"UTF-8\"";
                } else {
                    body = "{\"code\":\"loginsuccess\",\"data\":{\"refreshToken\":\"r1\"}}";
                }
                // The length is taken from the encoded bytes, not the string, so the declared
                // content length matches what is written.
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    @After
    public void tearDown() {
        AppRun.endService(server);
    }

    private int checkGamesCalls() {
        int count = 0;
        for (String call : calls) {
            // startsWith counts calls that carry a query string as well.
            if (call.startsWith("/service/checkgames")) {
                count++;
            }
        }
        return count;
    }

    /** A sign-in manager started as the app starts its modules. */
    private static APIManager startManager() {
        TrackingManager.init(RuntimeEnvironment.getApplication(), null);
        APIManager manager = new APIManager();
        AppModule.ModuleRegistry.register("app.manager.nlservice", manager);
        AppModule.ModuleRegistry.initAll(RuntimeEnvironment.getApplication());
        return manager;
    }

    @Test
    public void executeSendsTheRequestAndParsesTheAnswer() throws Exception {
        CheckGamesRequest request = new CheckGamesRequest();
        request.setLeagues(Arrays.asList("1", "2"));
        NLSCheckGamesResponse response = AppRun.offMain(() -> APIManager.execute(request));
        // The leagues list ["1","2"] is joined with a comma and URL-encoded, with %2C standing for
        // the comma.
        assertEquals("/service/checkgames?leagues=1%2C2", calls.get(0));
        assertEquals("success", response.getCode());
        assertEquals("2024-05-01T20:00:00.000", response.getCurrentDate());
        // No refresh has happened in this test, so the server still answers loggedIn false.
        assertFalse(response.isLoggedIn());
        assertTrue(response.isRefresh());
    }

    @Test
    public void anErrorCodeBecomesNLSException() throws Exception {
        try {
            AppRun.offMain(() -> APIManager.execute(new NLSProgramDetailsRequest("p9")));
            fail();
        } catch (NLSException e) {
            // The "notfound" code from the program answer comes back through getCode() instead of
            // as a parsed bean.
            assertEquals("notfound", e.getCode());
        }
    }

    @Test
    public void aSuccessfulSessionRefreshKeepsTheDeviceSignedIn() throws Exception {
        APIManager manager = startManager();
        final int[] kickoffs = new int[1];
        manager.registerOnDeviceLinkingChangedListener(new APIManager.OnDeviceLinkingChangedListener() {
            @Override
            public void onDeviceLinkingChanged(boolean linking, APIManager.LinkUser user) {
            }

            @Override
            public void onSessionKickoff() {
                kickoffs[0]++;
            }
        });
        manager.mvpdLoginSuccess(null, "prov", "John", null);
        manager.startCheckGames(null, null, null, true);
        // The first check_games answer says loggedIn false with refresh true. The test waits for a
        // second check_games call, then idles further so a late kickoff would still be counted.
        AppRun.idleUntil(() -> checkGamesCalls() >= 2);
        AppRun.idle(20);
        // refreshed can only become true through the /service/refreshsession branch, so this
        // proves the manager asked for a session refresh.
        assertTrue(calls.toString(), refreshed);
        assertEquals(0, kickoffs[0]);
        assertTrue(manager.isDeviceLinking());
    }

    @Test
    public void aCutOffOauthAnswerFailsTheAutoLoginAsAParseError() throws Exception {
        APIManager manager = startManager();
        manager.mvpdLoginSuccess(null, "prov", "John", null);
        // The sign-in gets the default answer carrying refreshToken r1, and the test waits until
        // that token is stored.
        AppRun.idleUntil(manager::hasStoredOauthToken);
        try {
            AppRun.offMain(() -> {
                manager.mvpdAutoLogin();
                return null;
            });
            fail();
        } catch (ParseException e) {
            // The last request is the XML OAuth call carrying the stored token r1, which the
            // handler answers with the truncated XML declaration.
            assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("/secure/oauth/prov?format=xml&refreshtoken=r1"));
        }
    }
}
