/*
 * Stand-in for Tinker's PatchResult (hot-patch library, not served by a registry): the outcome of
 * applying a patch.
 */
package com.tencent.tinker.lib.service;

public class PatchResult {
    public boolean isSuccess;
}
