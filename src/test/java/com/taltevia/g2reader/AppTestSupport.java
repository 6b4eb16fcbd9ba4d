package com.taltevia.g2reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltevia.g2reader.llicencia.Llicencia;
import com.taltevia.g2reader.llicencia.LlicenciaManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app: Robolectric keeps static state between tests, so after each
 * test the licence manager and the crash handler are cleared and the next test's app starts anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @After
    public void resetApp() throws Exception {
        clearManager();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Plays a new process: the manager forgets its licence and the app starts again. */
    protected static void restartApp() throws Exception {
        clearManager();
        RuntimeEnvironment.getApplication().onCreate();
    }

    protected static Llicencia llicencia() {
        return LlicenciaManager.getInstance().getLlicencia();
    }

    /** Runs the main looper until the condition holds, for work that a background thread posts back. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void clearManager() throws Exception {
        for (String name : new String[]{"llicenciaManager", "llicencia"}) {
            Field field = LlicenciaManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
