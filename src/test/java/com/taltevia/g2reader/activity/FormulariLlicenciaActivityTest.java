/*
 * Checks the licence form. It should open filled from the current licence and mark empty fields
 * and a malformed email without touching the licence. It should close on the home button, and on
 * valid input store the four values in the licence before showing the server's answer.
 */
package com.taltevia.g2reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.R;
import com.taltevia.g2reader.llicencia.Llicencia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FormulariLlicenciaActivityTest extends AppTestSupport {

    private static EditText field(FormulariLlicenciaActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills the four fields in this order and then presses Continuar, so each call is one
     * submission.
     */
    private static void fill(FormulariLlicenciaActivity activity, String email, String empresa, String nom, String cognoms) {
        field(activity, R.id.fragment_formulari_llicencia_txtEmail).setText(email);
        field(activity, R.id.fragment_formulari_llicencia_txtEmpresa).setText(empresa);
        field(activity, R.id.fragment_formulari_llicencia_txtNom).setText(nom);
        field(activity, R.id.fragment_formulari_llicencia_txtCognoms).setText(cognoms);
        activity.findViewById(R.id.fragment_formulari_llicencia_btnContinuar).performClick();
    }

    @Test
    public void theFormStartsFromTheLicenceRefusesBadInputAndGoesUp() {
        // These are set before the activity is built, since the form takes its starting values
        // from the licence while it is created.
        llicencia().setEmail("anna@example.com");
        llicencia().setNom("Anna");
        FormulariLlicenciaActivity activity = Robolectric.buildActivity(FormulariLlicenciaActivity.class).setup().get();
        assertEquals("anna@example.com", field(activity, R.id.fragment_formulari_llicencia_txtEmail).getText().toString());
        assertEquals("Anna", field(activity, R.id.fragment_formulari_llicencia_txtNom).getText().toString());
        assertEquals("", field(activity, R.id.fragment_formulari_llicencia_txtEmpresa).getText().toString());

        String obligatori = activity.getString(R.string.camp_obligatori);
        // Only Nom is filled: the three empty fields get the camp_obligatori error and Nom gets
        // none.
        fill(activity, "", "", "Joan", "");
        assertEquals(obligatori, field(activity, R.id.fragment_formulari_llicencia_txtEmail).getError().toString());
        assertEquals(obligatori, field(activity, R.id.fragment_formulari_llicencia_txtEmpresa).getError().toString());
        assertEquals(obligatori, field(activity, R.id.fragment_formulari_llicencia_txtCognoms).getError().toString());
        assertNull(field(activity, R.id.fragment_formulari_llicencia_txtNom).getError());

        // Every field is filled and only the email format is wrong, and the licence keeps its
        // earlier email and name.
        fill(activity, "no-es-un-email", "Taller", "Joan", "Puig");
        assertEquals(activity.getString(R.string.email_invalid),
                field(activity, R.id.fragment_formulari_llicencia_txtEmail).getError().toString());
        assertEquals("anna@example.com", llicencia().getEmail());
        assertEquals("Anna", llicencia().getNom());

        // android.R.id.home is the action bar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodInputIsStoredAndTheServerRefusalReachesTheLicenceScreen() throws Exception {
        Robolectric.buildActivity(LlicenciaActivity.class).setup();
        FormulariLlicenciaActivity activity = Robolectric.buildActivity(FormulariLlicenciaActivity.class).setup().get();

        fill(activity, "joan@example.com", "Taller", "Joan", "Puig");
        // The answer comes back from a background thread. idleUntil runs the main looper every 50
        // ms for up to 200 rounds, about 10 seconds, until a toast exists.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The test expects NO_TROBADA as the toast text, with the typed values kept in the licence
        // and its status still NoRegistrada.
        assertEquals("NO_TROBADA", ShadowToast.getTextOfLatestToast());
        assertEquals("joan@example.com", llicencia().getEmail());
        assertEquals("Taller", llicencia().getEmpresa());
        assertEquals("Joan", llicencia().getNom());
        assertEquals("Puig", llicencia().getCognoms());
        assertEquals(Llicencia.LlicenciaStatus.NoRegistrada, llicencia().getStatus());
    }
}
