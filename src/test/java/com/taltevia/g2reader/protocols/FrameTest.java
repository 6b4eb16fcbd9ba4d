/*
 * Checks that protocol frames (requests, responses with errors and barcode events) are written to
 * JSON with the shared mapper and parse back to the same kind of frame. It also checks that a
 * scanned barcode converts both to BarcodeData and to a JSON summary.
 */
package com.taltevia.g2reader.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.google.android.gms.vision.barcode.Barcode;
import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.protocols.Data.BarcodeData;
import com.taltevia.g2reader.utils.Utilitats;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class FrameTest extends AppTestSupport {

    /**
     * Builds a QR code holding a URL whose raw and display values differ, so a test can tell which
     * one a conversion uses; corner points are set so that their absence from JSON output means
     * something.
     */
    private static Barcode qrWithUrl() {
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.valueFormat = Barcode.URL;
        barcode.rawValue = "https://example.com/g2";
        barcode.displayValue = "example.com/g2";
        barcode.url = new Barcode.UrlBookmark();
        barcode.url.url = "https://example.com/g2";
        barcode.cornerPoints = new Point[]{new Point(1, 2), new Point(30, 2), new Point(30, 40), new Point(1, 40)};
        return barcode;
    }

    /**
     * Writes the frame and checks that the Type and Command keys appear, then parses it with
     * Frame.Parser. It checks the subclass, the command and that the parsed frame reports
     * Frame.VERSION_PROTOCOL, and returns the parsed frame for further checks.
     */
    private static Frame roundTrip(Frame frame) throws Exception {
        String json = BasicObject.getMapper().writeValueAsString(frame);
        assertTrue(json, json.contains("\"Type\"") && json.contains("\"Command\""));
        Frame parsed = Frame.Parser(json);
        assertEquals(frame.getClass(), parsed.getClass());
        assertEquals(frame.getCommand(), parsed.getCommand());
        assertEquals(Frame.VERSION_PROTOCOL, parsed.getProtocolVersion());
        return parsed;
    }

    @Test
    public void framesWriteToTheProtocolAndParseBack() throws Exception {
        roundTrip(new FrameRequest(Frame.FrameCommand.GetInfo));

        FrameResponse response = new FrameResponse(Frame.FrameCommand.GetInfo, Frame.ResponseStatus.Error,
                List.of(new Error("E1", "primer"), new Error("E2", "segon")));
        FrameResponse parsedResponse = (FrameResponse) roundTrip(response);
        assertEquals(Frame.ResponseStatus.Error, parsedResponse.getStatus());
        // Both errors survive in their order, shown by the code and description of the second one.
        assertEquals(2, parsedResponse.getErrors().size());
        assertEquals("E2", parsedResponse.getErrors().get(1).getErrCode());
        assertEquals("segon", parsedResponse.getErrors().get(1).getErrDesc());

        String json = BasicObject.getMapper().writeValueAsString(
                new FrameEvent(Frame.FrameCommand.EventBarcode, new BarcodeData(qrWithUrl())));
        // The event's data is tagged with a DataType key naming BarcodeData.
        assertTrue(json, json.contains("\"DataType\":\"BarcodeData\""));
        // The event is parsed here, then written and parsed again by roundTrip, so the barcode
        // fields must survive two passes.
        BarcodeData data = (BarcodeData) roundTrip(Frame.Parser(json)).getData();
        assertEquals(BarcodeData.BarcodeFormat.QR_CODE, data.getFormat());
        assertEquals(BarcodeData.BarcodeValueFormat.URL, data.getValueFormat());
        assertEquals("https://example.com/g2", data.getRawValue());
        assertEquals("https://example.com/g2", data.getUrl().url);

        // Text that is not JSON gives null, not an exception.
        assertNull(Frame.Parser("no és una trama"));
    }

    @Test
    public void aScannedCodeBecomesDataAndJson() throws Exception {
        BarcodeData data = new BarcodeData(qrWithUrl());
        assertEquals(BarcodeData.BarcodeFormat.QR_CODE, data.getFormat());
        assertEquals(BarcodeData.BarcodeValueFormat.URL, data.getValueFormat());
        assertEquals("example.com/g2", data.getDisplayValue());

        JSONObject json = new JSONObject(Utilitats.barcodeToJSON(qrWithUrl()));
        assertEquals("QR_CODE", json.getString("Format"));
        assertEquals("URL", json.getString("ValueFormat"));
        assertEquals("https://example.com/g2", json.getString("RawValue"));
        // The JSON summary keeps the format and the values but leaves out geometry, even though
        // the barcode has corner points.
        assertFalse(json.has("CornerPoints"));
        assertFalse(json.has("BoundingBox"));
    }
}
