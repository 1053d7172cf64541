/*
 * Test-host hook (Robolectric TestEnvironmentLifecyclePlugin, registered in
 * src/test/resources/META-INF/services): before Robolectric creates the app (StudentContext, whose
 * start already reads ApiUrls.BASE_URL), it reserves a free loopback port and points
 * school.base_url at it, so SchoolServer.start() later listens where the app calls.
 */
package com.norleren.school.server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class BaseUrlPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (System.getProperty(SchoolServer.BASE_URL_PROPERTY) != null) {
            return;
        }
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty(SchoolServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new IllegalStateException("no free loopback port", e);
        }
    }
}
