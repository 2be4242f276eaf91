package org.jz.virtual.net.parser;

/**
 * Base of the host's JSON key constants.
 */
public class JsonConstants {
}
