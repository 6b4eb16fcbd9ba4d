/*
 * Sets up the licence manager with the container and product keys when the application is created.
 * It then wraps the default uncaught exception handler, so each crash is first reported through
 * ErrorUtil and then handed to the handler that was installed before.
 */
package com.taltevia.g2reader;

import android.app.Application;

import com.taltevia.g2reader.llicencia.LlicenciaManager;
import com.taltevia.g2reader.report.ErrorUtil;

/**
 * Inicialitza el gestor de la llicència i envia l'informe d'error de qualsevol excepció no capturada.
 */
public class G2ReaderApplication extends Application {
    private static final String CONTAINER_KEY = "G2Reader.llicencia.contenidor";
    private static final String PRODUCTE_KEY = "G2Reader.llicencia.producte";

    @Override
    public void onCreate() {
        super.onCreate();
        LlicenciaManager.initialize(getApplicationContext(), CONTAINER_KEY, PRODUCTE_KEY);

        final Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        // The earlier handler gets the same thread and throwable, so its own handling still
        // follows the report.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            ErrorUtil.sendException(throwable, getApplicationContext());
            if (anterior != null) {
                anterior.uncaughtException(thread, throwable);
            }
        });
    }
}
