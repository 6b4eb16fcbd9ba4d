/*
 * Static helpers that log and list the device's network addresses, print bytes as hex, stamp the
 * current local time, pull the text out of an NDEF text record and turn a vision Barcode into a
 * JSON string. The only shared state is the log tag and the hex digit table. barcodeToJSON is the
 * only method that calls another: it serializes the barcode, drops its geometry keys, and then
 * hands the JSON object to updateBarcodeFormat to add the format fields as enum names.
 */
package com.taltevia.g2reader.utils;

import android.nfc.NdefRecord;
import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.protocols.BasicObject;
import com.taltevia.g2reader.protocols.Data.BarcodeData;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utilitats {

    private final static String TAG = Utilitats.class.getSimpleName();

    /**
     * Logs each interface that has at least one address, then the canonical host name and the
     * literal address of every address on it; interfaces with no address are skipped entirely, and
     * getCanonicalHostName may block on a reverse name lookup.
     */
    public static void testNetworkName() throws Exception {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            if (addresses.hasMoreElements()) {
                Log.i(TAG, "++ NI:   " + networkInterface.getDisplayName());
                for (; addresses.hasMoreElements(); ) {
                    InetAddress inetAddress = addresses.nextElement();
                    Log.i(TAG, "-- IA:   " + inetAddress.getCanonicalHostName());
                    Log.i(TAG, "-- host: " + inetAddress.getHostAddress());
                }
            }
        }
    }

    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Walks the array from its last byte to its first, so the hex comes out reversed relative to
     * array order, two uppercase digits per byte; for example {0x01, 0xAB} gives "AB01" and an
     * empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int i = bytes.length - 1, c = 0; i >= 0; i--, c++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the shift and mask
            // below index the digit table in the range 0 to 15.
            v = bytes[i] & 0xFF;
            hexChars[c * 2] = hexArray[v >>> 4];
            hexChars[c * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getDateTime(){
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Reads an NDEF text record, whose payload begins with one status byte and then the language
     * code; the payload must hold at least that status byte.
     */
    public static String readText(NdefRecord record) throws UnsupportedEncodingException {
        /*
         * bit_7 of the status byte defines encoding
         */

        byte[] payload = record.getPayload();

        // Get the Text Encoding
        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";

        // Get the Text, after the status byte and the language code (bits 0 to 5 give its length)
        int languageCodeLength = payload[0] & 0x3F;
        // Skips the status byte and the language code and decodes the rest; for a payload of 0x02
        // 'e' 'n' 'H' 'i', bit 7 is clear so the encoding is UTF-8, the code length is 2, and
        // decoding starts at index 3 for 2 bytes, giving "Hi".
        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
    }

    /**
     * Returns one pair per non-loopback address of the chosen family, holding the address text and
     * its canonical host name; if the listing fails or the wait is interrupted, the pairs gathered
     * so far are returned.
     */
    public static ArrayList<Pair<String,String>> getIPAddress(boolean useIPv4) {
        final ArrayList<Pair<String,String>> ips = new ArrayList<>();
        try {

            // The interface walk and the host name lookups run on a separate thread, and join
            // below makes the caller wait until it ends, so the list is complete when it is
            // returned.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NetworkInterface> interfaces = null;
                    try {
                        interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    for (NetworkInterface intf : interfaces) {
                        List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                        for (InetAddress addr : addrs) {
                            if (!addr.isLoopbackAddress()) {
                                String sAddr = addr.getHostAddress();
                                // Textual IPv6 addresses always contain a colon and IPv4 ones
                                // never do, so this tells the families apart without checking the
                                // address class.
                                boolean isIPv4 = sAddr.indexOf(':')<0;

                                if (useIPv4) {
                                    if (isIPv4)
                                        ips.add(new Pair<>(sAddr, addr.getCanonicalHostName()));
                                } else {
                                    if (!isIPv4) {
                                        int delim = sAddr.indexOf('%'); // drop IPv6 zone index suffix
                                        // An IPv6 address such as "fe80::1%wlan0" becomes
                                        // "FE80::1" after the zone suffix is cut and the text is
                                        // uppercased.
                                        sAddr = delim<0 ? sAddr : sAddr.substring(0, delim);
                                        ips.add(new Pair<>(sAddr.toUpperCase(), addr.getCanonicalHostName()));
                                    }
                                }
                            }
                        }
                    }
                }
            });
            thread.start();
            thread.join();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ips;
    }

    /**
     * Returns the barcode as a JSON string without null fields, corner points or bounding box,
     * with Format and ValueFormat as enum names; returns null if serialization or JSON parsing
     * fails.
     */
    public static String barcodeToJSON(Barcode barcode) {
        String result ;
        try {
            // Creo una instancia de ObjectMapper para realizar el parsing
            ObjectMapper mapper = BasicObject.getMapper();
            // The NON_NULL setting is applied to the mapper instance that getMapper returns, so it
            // stays in force for later users of that same instance.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            // Creo el objeto JSON generado a partir del obj Barcode
            String barcodeString = mapper.writeValueAsString(barcode);
            // The Jackson output is reparsed with org.json so that keys can be removed and
            // replaced by name.
            JSONObject barcodeJSON = new JSONObject(barcodeString);

            // Elimino las claves CornerPoints y BoundingBox
            barcodeJSON.remove("CornerPoints");
            barcodeJSON.remove("BoundingBox");

            updateBarcodeFormat(barcode, barcodeJSON);

            result = barcodeJSON.toString();
        }catch(JsonProcessingException | JSONException e){
            e.printStackTrace();
            result=null;
        }
        return result;
    }

    /**
     * Adds the "Format" and "ValueFormat" keys from the barcode's integer fields; a failure to put
     * a key is only logged, and the object keeps whatever was added before it.
     */
    private static void updateBarcodeFormat(Barcode barcode, JSONObject barcodeJSON) {
        /* El campo "format" del objeto barcode es un entero con valores 2^N (1, 2, 4, 8, 16 ...),
        por lo que el indice del enum se calcula como log en base 2 del valor mas uno.
         */
        int index=(int)(Math.log(barcode.format)/Math.log(2));
        // For a format of 16 the base-2 log is 4, so values()[5] is used; a format of 1 gives
        // values()[1], which leaves the enum's first constant for no bit set.
        BarcodeData.BarcodeFormat format = BarcodeData.BarcodeFormat.values()[index+1];
        // The value format starts at 1 while enum indexes start at 0, so a value format of 1 maps
        // to values()[0].
        BarcodeData.BarcodeValueFormat valueFormatType =BarcodeData.BarcodeValueFormat.values()[barcode.valueFormat-1];


        try {
            barcodeJSON.put("Format", format);
            barcodeJSON.put("ValueFormat", valueFormatType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
