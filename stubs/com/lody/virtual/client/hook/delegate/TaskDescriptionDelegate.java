/*
 * Stand-in for VirtualApp's TaskDescriptionDelegate (com.lody.virtual, not served by a registry).
 * The stand-in engine runs no app tasks, so it calls no hooks on it.
 */
package com.lody.virtual.client.hook.delegate;

public interface TaskDescriptionDelegate {
}
