/*
 * Stand-in for TinkerPatch's ResultCallBack (hot-patch service, not served by a registry): told the
 * outcome of each patch that gets applied.
 */
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {
    void onPatchResult(PatchResult patchResult);
}
