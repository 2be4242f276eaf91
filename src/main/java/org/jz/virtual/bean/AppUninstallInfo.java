/*
 * AppInfo subtype marking an uninstalled app; it adds no fields of its own.
 */
package org.jz.virtual.bean;

public class AppUninstallInfo extends AppInfo{
}
