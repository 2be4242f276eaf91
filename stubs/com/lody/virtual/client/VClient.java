/*
 * Stand-in for VirtualApp's VClient (com.lody.virtual, not served by a registry). The stand-in
 * engine runs no app inside this process, so there is no current virtual package.
 */
package com.lody.virtual.client;

public final class VClient {
    private static final VClient sClient = new VClient();

    public static VClient get() {
        return sClient;
    }

    public String getCurrentPackage() {
        return null;
    }
}
