package com.lorlenix.download.core.msg;

/**
 * Payload of a command sent to the download manager's worker.
 */
public interface IMsgData {
}
