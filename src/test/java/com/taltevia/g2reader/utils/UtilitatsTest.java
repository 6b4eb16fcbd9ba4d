package com.taltevia.g2reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.nfc.NdefRecord;

import com.taltevia.g2reader.AppTestSupport;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class UtilitatsTest extends AppTestSupport {

    @Test
    public void readTextReadsUtf8AndUtf16TextRecords() throws Exception {
        assertEquals("Hola, G2", Utilitats.readText(NdefRecord.createTextRecord("ca", "Hola, G2")));

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(0x80 | 2);
        payload.write("ca".getBytes(StandardCharsets.US_ASCII));
        payload.write("Lector €".getBytes(StandardCharsets.UTF_16));
        NdefRecord utf16 = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload.toByteArray());
        assertEquals("Lector €", Utilitats.readText(utf16));
    }

    @Test
    public void bytesAreWrittenInHexFromTheLastToTheFirst() {
        assertEquals("FF0A01", Utilitats.bytesToHex(new byte[]{0x01, 0x0A, (byte) 0xFF}));
        assertTrue(Utilitats.getDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
