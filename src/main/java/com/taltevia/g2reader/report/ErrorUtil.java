/*
 * Builds an ErrorReport from a Throwable plus the current licence and device details, sends it on
 * an IncidenciaThread, and blocks until that thread ends. Any exception while building, starting
 * or joining is printed and swallowed, so sendException returns normally.
 */
package com.taltevia.g2reader.report;

import android.content.Context;
import android.util.Log;

import com.taltevia.g2reader.llicencia.Llicencia;
import com.taltevia.g2reader.llicencia.LlicenciaManager;
import com.taltevia.g2reader.utils.AppUtils;
import com.taltevia.g2reader.utils.InfoDevice;

public class ErrorUtil {

    public static void sendException(final Throwable throwable, final Context context) {

        Log.d("Exception", "Application crash");
        try {
            ErrorReport errorReport = createErrorReport(throwable, context);
            IncidenciaThread incidenciaThread = new IncidenciaThread(errorReport);
            incidenciaThread.start();
            // join makes the caller wait until the upload finishes or fails.
            incidenciaThread.join();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static ErrorReport createErrorReport(Throwable ex, Context context) {
        // If getLlicencia returns null, the next line throws NullPointerException; sendException
        // catches it, so no report is sent.
        Llicencia llicencia = LlicenciaManager.getInstance().getLlicencia();
        ErrorReport errorReport = new ErrorReport();
        errorReport.setProducte(llicencia.getProducte());
        errorReport.setProducteVersio(AppUtils.getVersion());
        errorReport.setProducteVersioCodi(AppUtils.getVersionCode());
        errorReport.setTipusDispositiu(InfoDevice.getType(context).toString());
        errorReport.setLlicenciaUUID(llicencia.getLlicenciaUUID());
        errorReport.setAppUUID(llicencia.getAppUUID());
        errorReport.setDeviceID(InfoDevice.getIdentificador(context));
        errorReport.setSistemaOperatiu(InfoDevice.getAndroidVersion());
        errorReport.setSistemaOperatiuUUID(InfoDevice.getDeviceUniqueID(context));
        errorReport.setHardwareInfo(InfoDevice.getHardwareInfo(context));
        errorReport.setHardwareID(InfoDevice.getHardwareID(context));
        errorReport.setEmail(llicencia.getEmail());
        errorReport.setEmpresa(llicencia.getEmpresa());
        // For example, an IllegalStateException with message boom gives "class
        // java.lang.IllegalStateException - boom", since Class.toString adds the "class " prefix;
        // a null message appears as "null".
        errorReport.setCapcelera(ex.getClass() + " - " + ex.getMessage());
        StackTraceElement[] stack = ex.getStackTrace();
        String descripcio = "";
        // Each frame is followed by a newline and two tabs, so the text ends with that separator;
        // an empty stack gives an empty description.
        for(StackTraceElement element: stack) {
            descripcio += element.toString() + "\n\t\t";
        }
        errorReport.setDescripcio(descripcio);

        return errorReport;
    }

}
