package org.jz.virtual.net.request;

/**
 * Base of the host's request constants.
 */
public class RequestConstants {
}
