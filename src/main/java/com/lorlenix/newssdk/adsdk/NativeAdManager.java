/*
 * An empty class with no fields, constructors or methods.
 */
package com.lorlenix.newssdk.adsdk;

public class NativeAdManager {
}
