/*
 * DeviceTrustStore: stands in for the device's "AndroidCAStore" key store, which the Robolectric
 * host lacks. Surefire starts it as a run listener (pom.xml), before any test or the launcher runs,
 * so HttpUtils builds its http/https scheme registry as on a device. The store is the JVM's empty
 * PKCS12 key store: the app talks plain http to the server replacement here.
 */
package com.norleren.school.launcher;

import java.security.Provider;
import java.security.Security;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class DeviceTrustStore extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Provider provider = new Provider("DeviceTrustStore", "1.0", "the device's AndroidCAStore") {
        };
        provider.put("KeyStore.AndroidCAStore", "sun.security.pkcs12.PKCS12KeyStore");
        Security.addProvider(provider);
    }
}
