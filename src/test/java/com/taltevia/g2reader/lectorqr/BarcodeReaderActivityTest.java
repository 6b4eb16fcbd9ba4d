/*
 * Opens the reader exactly as the licence screen launches it, denies the camera permission, and
 * expects a cancelled result and a finishing activity.
 */
package com.taltevia.g2reader.lectorqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.activity.LlicenciaActivity;
import com.taltevia.g2reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BarcodeReaderActivityTest extends AppTestSupport {

    @Test
    public void theReaderOpensFromTheLicenceScreenAndClosesWhenTheCameraIsRefused() {
        LlicenciaActivity llicenciaActivity = Robolectric.buildActivity(LlicenciaActivity.class).setup().get();
        llicenciaActivity.findViewById(R.id.btn_lector_qr_licencia).performClick();
        // Reusing the recorded intent gives the reader the same extras the licence screen set.
        ActivityController<BarcodeReaderActivity> controller = Robolectric.buildActivity(BarcodeReaderActivity.class,
                shadowOf(llicenciaActivity).getNextStartedActivityForResult().intent).setup();
        BarcodeReaderActivity reader = controller.get();

        // The camera permission is not granted in the test app, so onCreate asks for it.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(reader).getLastRequestedPermission().requestedPermissions[0]);
        // The recorded request code is used so that the reader does not ignore the reply.
        reader.onRequestPermissionsResult(shadowOf(reader).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());
        // Running the lifecycle through to destroy makes the reader release its camera and
        // detector.
        controller.pause().stop().destroy();
    }
}
