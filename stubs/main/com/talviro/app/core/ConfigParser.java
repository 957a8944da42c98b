// Small replacement of the vendored OpenVPN core: reads an OpenVPN client config.
package com.talviro.app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String msg) {
            super(msg);
        }
    }

    private final HashMap<String, ArrayList<String[]>> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            // Splits on whitespace only, so a quoted argument is not kept whole as the OpenVPN
            // core's parser keeps it.
            String[] args = line.split("\\s+");
            if (args[0].startsWith("<") && args[0].endsWith(">")) {
                String tag = args[0].substring(1, args[0].length() - 1);
                StringBuilder body = new StringBuilder();
                while (!(line = readInline(br, tag)).trim().equals("</" + tag + ">")) body.append(line).append('\n');
                args = new String[]{tag, body.toString()};
            }
            options.computeIfAbsent(args[0], k -> new ArrayList<>()).add(args);
        }
    }

    private static String readInline(BufferedReader br, String tag) throws IOException, ConfigParseError {
        String line = br.readLine();
        if (line == null) throw new ConfigParseError("No closing </" + tag + "> found");
        return line;
    }

    private String last(String option, String def) {
        ArrayList<String[]> list = options.get(option);
        if (list == null) return def;
        String[] args = list.get(list.size() - 1);
        return args.length > 1 ? args[1] : def;
    }

    /**
     * Only client, remote, port, proto and ca are read; every other directive is dropped, unlike
     * the core's full conversion.
     */
    public VpnProfile convertProfile() throws ConfigParseError {
        if (!options.containsKey("client")) throw new ConfigParseError("Not a client config: no client directive");
        ArrayList<String[]> remotes = options.get("remote");
        if (remotes == null) throw new ConfigParseError("No remote defined");
        String port = last("port", "1194");
        String proto = last("proto", "udp");
        VpnProfile p = new VpnProfile();
        p.mConnections = new Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            String[] r = remotes.get(i);
            if (r.length < 2) throw new ConfigParseError("remote needs a server name");
            Connection c = new Connection();
            c.mServerName = r[1];
            c.mServerPort = r.length > 2 ? r[2] : port;
            c.mUseUdp = !(r.length > 3 ? r[3] : proto).startsWith("tcp");
            p.mConnections[i] = c;
        }
        p.mCa = last("ca", null);
        return p;
    }
}
