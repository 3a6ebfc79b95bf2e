package com.garlavo.stub.server;

import com.garlavo.app.template.start.StartApp;
import com.garlavo.engine.application.data.AppSettings;

import java.io.File;

public class StartWithServerTmp extends StartApp {
    @Override
    protected void startServer() {
        try {
            StubServer server = StubServer.start(0, new File("stubs/data"));
            AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
