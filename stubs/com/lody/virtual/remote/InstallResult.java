/*
 * Stand-in for VirtualApp's InstallResult (com.lody.virtual, not served by a registry).
 */
package com.lody.virtual.remote;

public class InstallResult {
    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String error;
}
