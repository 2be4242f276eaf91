package org.jz.virtual.ly.delegate;

import com.lody.virtual.client.hook.delegate.ComponentDelegate;

/**
 * Component hooks for apps running inside the space; the host changes none.
 */
public class MyComponentDelegate implements ComponentDelegate {
}
