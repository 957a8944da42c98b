// Small replacement of the vendored OpenVPN core: one remote server of a profile.
package com.talviro.app.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
}
