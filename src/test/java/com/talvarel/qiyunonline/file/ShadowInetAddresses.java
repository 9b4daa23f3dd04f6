package com.talvarel.qiyunonline.file;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress through a getaddrinfo that resolves host names, so every
 * resolvable name counts as an IP literal, and the OSS SDK then goes path-style with a null Host header. A device
 * only takes address literals, which this checks.
 */
@Implements(android.net.InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
