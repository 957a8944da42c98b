// Small replacement of the vendored OpenVPN core: connection levels.
package com.talviro.app.core;

/**
 * Fewer levels than the OpenVPN core, which also has LEVEL_AUTH_FAILED.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT
}
