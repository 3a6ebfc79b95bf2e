/*
 * Checks that a PPT load for a program whose stream answer carries no token yields plain, non-DRM
 * playback parameters. A local server answers /service/config with a services map that includes a
 * drmlp entry, and every other path with a success answer holding only a stream path.
 * ServiceConfigManager is registered under its module key before the loader runs. The load itself
 * runs through AppRun.offMain. The server is shut down in a finally block, so a failed assertion
 * does not leave it running.
 */
package com.garlavo.app.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.garlavo.app.core.application.manager.impl.ServiceConfigManager;
import com.garlavo.app.core.bean.PPTParameters;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.template.AppRun;
import com.garlavo.engine.application.AppModule;
import com.garlavo.net.call.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PptLoaderTest {

    @Test
    public void aStreamWithoutTokenPlaysWithoutDrm() throws Exception {
        HttpServer server = AppRun.service(new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The config offers a DRM licence entry, so DRM being off must come from the
                // missing token in the stream answer, not from a missing licence setting.
                byte[] body = (exchange.getRequestURI().getPath().equals("/service/config")
                        ? "{\"code\":\"success\",\"services\":{\"drmlp\":\"wv=http://lic\"}}"
                        : "{\"code\":\"success\",\"path\":\"http://h/s.m3u8\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        try {
            AppModule.ModuleRegistry.register("app.manager.service_config", new ServiceConfigManager());
            final UIProgram program = new UIProgram();
            program.setId("p1");
            final PptLoader loader = new PptLoader(RuntimeEnvironment.getApplication(), new Request());
            // PptTask is an inner class, so it is created through the loader instance.
            PPTParameters parameters = AppRun.offMain(() -> loader.new PptTask(null, program, null).load());
            assertEquals("http://h/s.m3u8", parameters.getPath());
            assertFalse(parameters.isDrm());
            assertNull(parameters.getDrmToken());
        } finally {
            AppRun.endService(server);
        }
    }
}
