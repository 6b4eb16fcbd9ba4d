/*
 * Checks that an exception escaping a worker thread ends up as a report line in
 * stubs/incidencies.log. The report must carry the exception header, the product name, the app and
 * device identifiers and the version code.
 */
package com.taltevia.g2reader.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.utils.InfoDevice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Needs the stand-in servers (stubs/StandInServer.java), which keep each report in stubs/incidencies.log. */
public class CrashReportTest extends AppTestSupport {

    @Test
    public void anUncaughtExceptionReachesTheIncidentServer() throws Exception {
        // A random suffix makes the message unique, so lines that earlier runs left in the
        // appended log are not matched.
        String missatge = "fallada " + UUID.randomUUID();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(missatge);
        });
        thread.start();
        thread.join();

        // The log is read right after join, with no waiting, and the last matching line is kept.
        JSONObject report = null;
        for (String line : Files.readAllLines(Path.of("stubs/incidencies.log"), StandardCharsets.UTF_8)) {
            if (line.contains(missatge)) {
                report = new JSONObject(line);
            }
        }
        assertNotNull(report);
        // The header is the exception class's toString, a dash and the message.
        assertEquals("class java.lang.IllegalStateException - " + missatge, report.getString("capsalera"));
        assertEquals("G2Reader", report.getString("producte"));
        assertEquals(llicencia().getAppUUID(), report.getString("appUUID"));
        assertEquals(InfoDevice.getIdentificador(RuntimeEnvironment.getApplication()), report.getString("deviceID"));
        assertEquals(6, report.getInt("producteVersioCodi"));
    }
}
