package org.jz.virtual.ly.delegate;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;

/**
 * Task descriptions of apps running inside the space; the host changes none.
 */
public class MyTaskDescriptionDelegate implements TaskDescriptionDelegate {
}
