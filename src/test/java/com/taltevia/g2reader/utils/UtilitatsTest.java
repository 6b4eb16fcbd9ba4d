/*
 * Checks Utilitats helpers: decoding NDEF text records in both encodings, hex output of byte
 * arrays and the date-time format. It also compares the device's non-loopback IP addresses with
 * what the JVM's network interfaces report.
 */
package com.taltevia.g2reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.nfc.NdefRecord;
import android.util.Pair;

import com.taltevia.g2reader.AppTestSupport;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class UtilitatsTest extends AppTestSupport {

    @Test
    public void readTextReadsUtf8AndUtf16TextRecords() throws Exception {
        assertEquals("Hola, G2", Utilitats.readText(NdefRecord.createTextRecord("ca", "Hola, G2")));

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // The status byte sets bit 7 for UTF-16 and holds the length of the language code, 2 for
        // "ca", as the NDEF text record format lays out.
        payload.write(0x80 | 2);
        payload.write("ca".getBytes(StandardCharsets.US_ASCII));
        // Java's UTF-16 encoder writes a byte-order mark first, so readText has to cope with a
        // marked UTF-16 body.
        payload.write("Lector €".getBytes(StandardCharsets.UTF_16));
        NdefRecord utf16 = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload.toByteArray());
        assertEquals("Lector €", Utilitats.readText(utf16));
    }

    @Test
    public void bytesAreWrittenInHexFromTheLastToTheFirst() {
        // Bytes come out last first, each as two upper-case hex digits: {0x01, 0x0A, 0xFF} gives
        // FF0A01.
        assertEquals("FF0A01", Utilitats.bytesToHex(new byte[]{0x01, 0x0A, (byte) 0xFF}));
        assertTrue(Utilitats.getDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void ipAddressesAreReadBeforeTheyAreReturned() throws Exception {
        List<String> ipv4 = new ArrayList<>();
        List<String> ipv6 = new ArrayList<>();
        // The expected lists are built in interface order and skip loopback addresses; IPv6
        // addresses lose their %scope suffix and are upper-cased to match the form getIPAddress
        // returns.
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                String host = addr.getHostAddress();
                if (addr.isLoopbackAddress()) continue;
                if (host.indexOf(':') < 0) ipv4.add(host);
                else ipv6.add(host.split("%")[0].toUpperCase());
            }
        }
        // Fails on a machine that has only loopback addresses, where the comparisons below would
        // prove nothing.
        assertTrue(!ipv4.isEmpty() || !ipv6.isEmpty());
        assertEquals(ipv4, hosts(Utilitats.getIPAddress(true)));
        assertEquals(ipv6, hosts(Utilitats.getIPAddress(false)));
    }

    private static List<String> hosts(List<Pair<String, String>> ips) {
        List<String> hosts = new ArrayList<>();
        for (Pair<String, String> ip : ips) hosts.add(ip.first);
        return hosts;
    }
}
