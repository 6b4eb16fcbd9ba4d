/*
 * Thread that turns one ErrorReport into JSON and posts it with HttpRequest to the incident
 * endpoint; a JSON or I/O failure is printed and the thread ends.
 */
package com.taltevia.g2reader.report;

import com.taltevia.g2reader.webservice.HttpRequest;

import java.io.IOException;

import org.json.JSONException;

public class IncidenciaThread extends Thread {
    private ErrorReport errorReport;

    /**
     * Package-private, so only code in this package, such as ErrorUtil, can create it.
     */
    IncidenciaThread(ErrorReport errorReport) {
        this.errorReport = errorReport;
    }

    @Override
    public void run() {
        try {
            String json = errorReport.toJson();
            new HttpRequest().makePostRequestNotResponse("https://incidencies.example/api/incidencia/create", null, json);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
