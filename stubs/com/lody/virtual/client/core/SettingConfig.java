/*
 * Stand-in for VirtualApp's SettingConfig (com.lody.virtual, not served by a registry): the host's
 * settings for the virtual space engine.
 */
package com.lody.virtual.client.core;

public abstract class SettingConfig {

    public enum AppLibConfig {
        UseRealLib,
        UseOwnLib
    }

    public abstract String getHostPackageName();

    public abstract String get64bitEnginePackageName();

    public boolean isUseRealDataDir(String packageName) {
        return false;
    }

    public AppLibConfig getAppLibConfig(String packageName) {
        return AppLibConfig.UseOwnLib;
    }

    public boolean isDisableNotCopyApk(String packageName) {
        return false;
    }

    public boolean isAllowCreateShortcut() {
        return true;
    }
}
