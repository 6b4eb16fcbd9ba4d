/*
 * Checks both paths of the start screen: an unregistered licence opens the licence screen and
 * finishes, and a registered one stays put.
 */
package com.taltevia.g2reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.llicencia.Llicencia;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupActivityTest extends AppTestSupport {

    @Test
    public void anUnregisteredLicenceOpensTheLicenceScreen() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();

        // A fresh licence is expected to start as NoRegistrada.
        assertEquals(Llicencia.LlicenciaStatus.NoRegistrada, llicencia().getStatus());
        assertEquals(LlicenciaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRegisteredLicenceStaysOnTheStartScreen() {
        // The status must be set before the activity is built, because onCreate reads it only
        // once.
        llicencia().setStatus(Llicencia.LlicenciaStatus.Registrada);

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();

        // No started activity and no finishing means the start screen stays in front.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
