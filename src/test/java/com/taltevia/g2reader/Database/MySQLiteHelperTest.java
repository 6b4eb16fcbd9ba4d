/*
 * Exercises the port table through MySQLiteHelper: saving, existence checks, the latest used port,
 * refreshing a port saved twice, and deletion.
 */
package com.taltevia.g2reader.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.taltevia.g2reader.AppTestSupport;
import com.taltevia.g2reader.Database.Model.Puertos;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MySQLiteHelperTest extends AppTestSupport {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own helper.
     */
    private final MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());

    private void usedAt(int puerto, String data) {
        Puertos segPort = helper.getPuerto(puerto);
        segPort.setFecha_uso(data);
        helper.updatePuerto(segPort);
    }

    @Test
    public void usedPortsAreStoredRefreshedAndAnswered() {
        // An empty table is expected to answer a port of 0 rather than null.
        assertEquals(0, helper.getUltimoPuertoUsado().getPuerto());

        assertTrue(helper.guardarPuerto(5000));
        assertTrue(helper.guardarPuerto(6000));
        assertTrue(helper.existePuerto(5000));
        assertFalse(helper.existePuerto(7000));
        assertEquals(2, helper.getAllPuertos().size());

        // Fixed timestamps make 6000 the latest; this date format sorts by time when compared as
        // text.
        usedAt(5000, "2020-01-01 10:00:00");
        usedAt(6000, "2020-01-02 10:00:00");
        assertEquals(6000, helper.getUltimoPuertoUsado().getPuerto());

        // Saving 5000 again adds no row but refreshes its use date, which makes it the latest.
        assertTrue(helper.guardarPuerto(5000));
        assertEquals(2, helper.getAllPuertos().size());
        assertEquals(5000, helper.getUltimoPuertoUsado().getPuerto());
        assertNotEquals("2020-01-01 10:00:00", helper.getPuerto(5000).getFecha_uso());

        helper.deletePuerto(helper.getPuerto(6000));
        assertFalse(helper.existePuerto(6000));
        assertEquals(1, helper.getAllPuertos().size());
    }
}
