package com.talviro.app

import com.talviro.app.core.ConfigParser
import com.talviro.app.core.Connection
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigParserTest {
    private fun parse(config: String) = ConfigParser().apply { parseConfig(StringReader(config)) }.convertProfile()

    @Test
    fun readsRemotesProtocolsAndInlineBlocksSkippingComments() {
        val p = parse("# note\n; old\nclient\nproto tcp-client\nport 443\nremote a.example\nremote b.example 1195 udp\n<ca>\nPEM\n</ca>\n")
        assertEquals(listOf("a.example", "443", false), p.mConnections[0].let { listOf(it.mServerName, it.mServerPort, it.mUseUdp) })
        assertEquals(listOf("b.example", "1195", true), p.mConnections[1].let { listOf(it.mServerName, it.mServerPort, it.mUseUdp) })
        assertEquals(R.string.no_error_found, p.checkProfile(null))
    }

    @Test
    fun malformedConfigsAreRejected() {
        for (config in listOf("client\nremote a\n<ca>\nPEM\n", "remote a\n", "client\n", "client\nremote\n"))
            assertThrows(ConfigParser.ConfigParseError::class.java) { parse(config) }
    }

    @Test
    fun checkProfileNamesTheMissingPart() {
        val p = parse("client\nremote a.example\n")
        assertEquals(R.string.missing_ca_certificate, p.checkProfile(null))
        p.mConnections = arrayOf(Connection().apply { mServerName = "" })
        assertEquals(R.string.remote_no_server_selected, p.checkProfile(null))
    }
}
