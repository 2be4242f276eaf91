/*
 * Stand-in for VirtualApp's NativeEngine (com.lody.virtual, not served by a registry). The stand-in
 * engine redirects no file paths.
 */
package com.lody.virtual.client;

public class NativeEngine {

    public static String getRedirectedPath(String origPath) {
        return origPath;
    }
}
