/*
 * Stand-in for VirtualApp's ComponentDelegate (com.lody.virtual, not served by a registry). The
 * stand-in engine runs no app processes, so it calls no hooks on it.
 */
package com.lody.virtual.client.hook.delegate;

public interface ComponentDelegate {
}
