/*
 * Checks how a licence applies a status reply from the licence server. The helper sets a starting
 * status, saves it and feeds a parsed JSON reply to updateLlicencia. It then checks that listeners
 * hear the reply's status exactly once and that the resulting status survives an app restart.
 */
package com.taltevia.g2reader.llicencia;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LlicenciaUpdateTest extends AppTestSupport {

    /**
     * serverStatus must be spelled exactly as an UpdateStatus constant, because the expected event
     * is found with valueOf; the method returns the status left after the update.
     */
    private static Llicencia.LlicenciaStatus apply(Llicencia.LlicenciaStatus before, String serverStatus) throws Exception {
        Llicencia llicencia = llicencia();
        llicencia.setStatus(before);
        llicencia.save();
        List<Llicencia.UpdateStatus> heard = new ArrayList<>();
        llicencia.addOnLlicenciaUpdateListener(heard::add);

        String reply = "{\"version\":\"1.0\",\"status\":\"" + serverStatus + "\"}";
        llicencia.updateLlicencia(new ObjectMapper().readValue(reply, ResponseLlicencia.class));

        assertEquals(List.of(Llicencia.UpdateStatus.valueOf(serverStatus)), heard);
        restartApp();
        // Compares the in-memory status with one loaded afresh after the restart, so a change that
        // was applied but not saved fails here.
        assertEquals(llicencia.getStatus(), llicencia().getStatus());
        return llicencia.getStatus();
    }

    @Test
    public void theServersRefusalsAreAppliedSavedAndHeard() throws Exception {
        Llicencia.LlicenciaStatus noRegistrada = Llicencia.LlicenciaStatus.NoRegistrada;
        Llicencia.LlicenciaStatus registrada = Llicencia.LlicenciaStatus.Registrada;
        assertEquals(Llicencia.LlicenciaStatus.Bloquejada, apply(noRegistrada, "LLICENCIA_BLOQUEJADA"));
        assertEquals(Llicencia.LlicenciaStatus.PendentValidacio, apply(noRegistrada, "PENDENT_VALIDAR"));
        assertEquals(Llicencia.LlicenciaStatus.Expirada, apply(noRegistrada, "LLICENCIA_EXPIRADA"));
        // Losing the registration sends Registrada back to NoRegistrada, while NO_TROBADA leaves
        // Bloquejada as it was even though the event is still heard.
        assertEquals(noRegistrada, apply(registrada, "LLICENCIA_USADA"));
        assertEquals(noRegistrada, apply(registrada, "NO_TROBADA"));
        assertEquals(Llicencia.LlicenciaStatus.Bloquejada, apply(Llicencia.LlicenciaStatus.Bloquejada, "NO_TROBADA"));
    }
}
