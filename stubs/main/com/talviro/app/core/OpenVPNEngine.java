// Small replacement of the vendored OpenVPN core: stands in for the native OpenVPN engine (no real tunnel traffic here).
package com.talviro.app.core;

import com.talviro.app.R;

class OpenVPNEngine {
    // The address an OpenVPN server usually pushes to its first client.
    private static final String PUSHED_IP = "10.8.0.2";
    private final OpenVPNService service;
    private final VpnProfile profile;

    OpenVPNEngine(OpenVPNService service, VpnProfile profile) {
        this.service = service;
        this.profile = profile;
    }

    /**
     * Reports every state in one synchronous pass and always ends at CONNECTED with the fixed
     * address, without contacting the server.
     */
    void connect() {
        Connection c = profile.mConnections[0];
        String server = c.mServerName + "," + c.mServerPort + "," + (c.mUseUdp ? "udp" : "tcp");
        VpnStatus.updateStateString("CONNECTING", server, R.string.state_connecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.updateStateString("WAIT", "", R.string.state_wait, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.updateStateString("AUTH", "", R.string.state_auth, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        VpnStatus.updateStateString("GET_CONFIG", "", R.string.state_get_config, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        VpnStatus.updateStateString("ASSIGN_IP", PUSHED_IP, R.string.state_assign_ip, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        service.openTun(PUSHED_IP, 24);
        VpnStatus.updateStateString("CONNECTED", "SUCCESS," + PUSHED_IP + "," + server, R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
    }
}
