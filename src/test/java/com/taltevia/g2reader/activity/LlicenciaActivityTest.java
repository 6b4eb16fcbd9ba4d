/*
 * Drives the licence screen: refusing malformed serials, the demo button, and the QR reader round
 * trip with a scanned result and a cancelled one.
 */
package com.taltevia.g2reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;
import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.R;
import com.taltevia.g2reader.lectorqr.BarcodeReaderActivity;
import com.taltevia.g2reader.llicencia.Llicencia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LlicenciaActivityTest extends AppTestSupport {
    private LlicenciaActivity activity;

    /**
     * Each test gets a freshly set-up screen, and AppTestSupport clears the licence after it.
     */
    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(LlicenciaActivity.class).setup().get();
    }

    @Test
    public void aSerialOfWrongLengthOrTokenIsRefused() {
        String incorrecte = activity.getString(R.string.serial_incorrecto);
        // Both serials must be refused: each one shows serial_incorrecto, starts no activity and
        // leaves the licence type at Software.
        for (String serial : new String[]{"ABCD-1234", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE-F-ZZZZ"}) {
            ((EditText) activity.findViewById(R.id.editText_licencia)).setText(serial);
            activity.findViewById(R.id.btn_validar).performClick();

            // The serial is the assertion message, so a failure names the input that got through.
            assertEquals(serial, incorrecte, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Clearing the toast keeps the next serial from being judged by this one's message.
            ShadowToast.reset();
        }
        assertEquals(Llicencia.TipusLlicencia.Software, llicencia().getTipusLlicencia());
    }

    @Test
    public void theDemoButtonMakesADemoLicenceAndOpensTheForm() {
        // A serial is set first so the test can see the demo button empty it.
        llicencia().setNumeroSerie("ABC");

        activity.findViewById(R.id.btn_demo).performClick();

        assertEquals(Llicencia.TipusLlicencia.Demo, llicencia().getTipusLlicencia());
        assertEquals("", llicencia().getNumeroSerie());
        assertEquals(FormulariLlicenciaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQrReaderFillsTheSerialOrReportsACancelledScan() {
        activity.findViewById(R.id.btn_lector_qr_licencia).performClick();
        // The reader is started for a result, which is what receiveResult below answers.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarcodeReaderActivity.class.getName(), started.intent.getComponent().getClassName());

        // A Barcode is built by hand with only rawValue, the part the screen copies into the
        // serial field.
        Barcode barcode = new Barcode();
        barcode.rawValue = "AAAAA-BBBBB-CCCCC";
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE, barcode));
        assertEquals("AAAAA-BBBBB-CCCCC", ((EditText) activity.findViewById(R.id.editText_licencia)).getText().toString());

        // A cancel with no data is expected to show the error toast rather than fail.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("error in  scanning", ShadowToast.getTextOfLatestToast());
    }
}
