/*
 * Tests the licence store across simulated restarts: restartApp clears the manager and reruns the
 * application. Each check then reads what an earlier step left on disk or in the old preferences.
 * The tests cover encrypted saving and loading, recovery from a foreign key or a broken file,
 * import of old preferences, the resets applied on load, module lookup, and the minimum version
 * check.
 */
package com.taltevia.g2reader.llicencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.utils.InfoDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LlicenciaManagerTest extends AppTestSupport {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The licence is expected to be stored in Llicencia.json among the app's private files.
     */
    private static File file() {
        return context().getFileStreamPath("Llicencia.json");
    }

    private static LlicenciaModul modul(String nom, String valor) {
        LlicenciaModul modul = new LlicenciaModul();
        modul.setNom(nom);
        modul.setValor(valor);
        return modul;
    }

    @Test
    public void aSavedLicenceReadsBackEncryptedAfterARestart() throws Exception {
        Llicencia llicencia = llicencia();
        llicencia.setEmail("anna@example.com");
        llicencia.setEmpresa("Taller Puig");
        llicencia.setNom("Anna");
        llicencia.setCognoms("Puig");
        llicencia.setTipusLlicencia(Llicencia.TipusLlicencia.Demo);
        // One day ahead, 86,400,000 ms, so the demo is still valid when it is read back.
        Date demo = new Date(System.currentTimeMillis() + 86_400_000L);
        llicencia.setDataExpiracio(demo);
        List<LlicenciaModul> moduls = new ArrayList<>();
        moduls.add(modul("EXPORT", "1"));
        llicencia.setModuls(moduls);
        llicencia.save();

        // Reading the raw file shows that the email and company are not stored as plain text.
        String onDisk = new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
        assertFalse(onDisk.contains("anna@example.com"));
        assertFalse(onDisk.contains("Taller Puig"));

        restartApp();
        Llicencia read = llicencia();
        assertEquals("anna@example.com", read.getEmail());
        assertEquals("Taller Puig", read.getEmpresa());
        assertEquals("Anna", read.getNom());
        assertEquals("Puig", read.getCognoms());
        assertEquals(Llicencia.TipusLlicencia.Demo, read.getTipusLlicencia());
        assertEquals(demo, read.getDataExpiracio());
        // Saved as EXPORT and asked for as export: module lookup is expected to ignore case.
        assertEquals("1", read.getModul("export"));
        assertEquals(llicencia.getAppUUID(), read.getAppUUID());
        // Saving does not mark the licence registered; the status read back is NoRegistrada.
        assertEquals(Llicencia.LlicenciaStatus.NoRegistrada, read.getStatus());
    }

    @Test
    public void aDamagedFileOrAnotherKeyGivesAFreshLicence() throws Exception {
        llicencia().setEmail("anna@example.com");
        llicencia().setStatus(Llicencia.LlicenciaStatus.Registrada);
        // Writes a file encrypted with a different key, which must not load: the licence comes
        // back fresh, with no email and not registered.
        new ObjectMapper().writeValue(new FileOutputStream(file()), new LlicenciaEncrypt(llicencia(), "una altra clau"));
        restartApp();
        assertEquals(Llicencia.LlicenciaStatus.NoRegistrada, llicencia().getStatus());
        assertEquals(null, llicencia().getEmail());

        // A file that is not valid JSON also gives a fresh licence, and a new file with a data
        // field is written in its place.
        Files.write(file().toPath(), "{malmès".getBytes(StandardCharsets.UTF_8));
        restartApp();
        assertEquals(Llicencia.LlicenciaStatus.NoRegistrada, llicencia().getStatus());
        assertTrue(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8).contains("\"data\""));
    }

    @Test
    public void theOldPreferencesAreImportedOnlyWhenTheirStateIsOk() throws Exception {
        // State 0 is the ordinal of EstatLlicencia.NO_REGISTRADA, so these old preferences are not
        // imported.
        context().getSharedPreferences("G2Reader", Context.MODE_PRIVATE).edit()
                .putInt("llicencia_estat", 0).putString("llicencia_email", "vell@example.com").commit();
        restartApp();
        assertEquals(null, llicencia().getEmail());

        // The file from the last restart is removed before the preferences are rewritten with
        // state 1, the ordinal of OK.
        file().delete();
        context().getSharedPreferences("G2Reader", Context.MODE_PRIVATE).edit()
                .putInt("llicencia_estat", 1).putBoolean("llicencia_demo", true)
                .putString("llicencia_uuid", "L-1").putString("llicencia_app_uuid", "A-1")
                .putString("llicencia_empresa", "Taller").putString("llicencia_nom", "Joan")
                .putString("llicencia_cognoms", "Puig").putString("llicencia_dispositiu", "D-1").commit();
        restartApp();
        Llicencia importada = llicencia();
        assertEquals(Llicencia.TipusLlicencia.Demo, importada.getTipusLlicencia());
        assertEquals("L-1", importada.getLlicenciaUUID());
        assertEquals("A-1", importada.getAppUUID());
        // The email comes from the first edit, which this second edit did not remove.
        assertEquals("vell@example.com", importada.getEmail());
        assertEquals("Taller", importada.getEmpresa());
        assertEquals("Joan", importada.getNom());
        assertEquals("Puig", importada.getCognoms());
        assertEquals("D-1", importada.getDeviceID());
    }

    @Test
    public void validarResetsAnotherProductOrDeviceAndExpiresAPastDemo() throws Exception {
        Llicencia llicencia = llicencia();
        llicencia.setStatus(Llicencia.LlicenciaStatus.Registrada);
        llicencia.setLlicenciaUUID("L-1");
        llicencia.setDeviceID("un altre dispositiu");
        llicencia.save();
        restartApp();
        // A saved device ID that differs from this device makes the licence Invalida, clears its
        // UUID and stores this device's identifier.
        assertEquals(Llicencia.LlicenciaStatus.Invalida, llicencia().getStatus());
        assertEquals("", llicencia().getLlicenciaUUID());
        assertEquals(InfoDevice.getIdentificador(context()), llicencia().getDeviceID());

        llicencia().setStatus(Llicencia.LlicenciaStatus.Registrada);
        llicencia().setProducte("AltreProducte");
        llicencia().save();
        restartApp();
        // A different product name also makes the licence Invalida, and the product is reset to
        // G2Reader.
        assertEquals(Llicencia.LlicenciaStatus.Invalida, llicencia().getStatus());
        assertEquals("G2Reader", llicencia().getProducte());

        llicencia().setStatus(Llicencia.LlicenciaStatus.Registrada);
        llicencia().setTipusLlicencia(Llicencia.TipusLlicencia.Demo);
        llicencia().setDataExpiracio(new Date(System.currentTimeMillis() - 1000));
        llicencia().save();
        restartApp();
        // A demo whose expiry date has passed loads as Expirada.
        assertEquals(Llicencia.LlicenciaStatus.Expirada, llicencia().getStatus());
    }

    @Test
    public void modulesAndTheMinimumVersionAreAsked() {
        Llicencia llicencia = llicencia();
        List<LlicenciaModul> moduls = new ArrayList<>();
        moduls.add(modul("Export", "si"));
        llicencia.setModuls(moduls);
        assertEquals("si", llicencia.getModul("EXPORT"));
        // A module that is absent answers an empty string, not null.
        assertEquals("", llicencia.getModul("import"));

        assertTrue(llicencia.checkVersion());
        llicencia.setMinVersion("1.0.3");
        // Passing at 1.0.3 and failing at 1.0.10 means the version that checkVersion compares
        // against lies between them.
        assertTrue(llicencia.checkVersion());
        llicencia.setMinVersion("1.0.10");
        assertFalse(llicencia.checkVersion());
        // The parts compare as numbers: 10 is greater than 9, though "10" sorts before "9" as
        // text.
        assertTrue(new Version("1.0.10").compareTo(new Version("1.0.9")) > 0);
    }
}
