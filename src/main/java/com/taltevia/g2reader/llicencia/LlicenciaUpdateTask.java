package com.taltevia.g2reader.llicencia;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.webservice.HttpRequest;

import java.net.InetAddress;

/**
 * Tasca assíncrona per realitzar consultes de la llicencia al servidor.
 */
public class LlicenciaUpdateTask extends AsyncTask<String, String, Pair<Integer, String>> {
    /**
     * Gestor de la llicencia a revisar
     */
    private LlicenciaManager llicenciaManager;
    private ObjectMapper mapper;
    /**
     * This is a different interface from Llicencia.onLlicenciaUpdateListener. It only reports
     * whether a 200 response was fully applied.
     */
    private onLlicenciaUpdateListener listener;

    /**
     * Inicialitzar el mapper i el gestor de la llicencia.
     */
    LlicenciaUpdateTask() {
        mapper = new ObjectMapper();
        llicenciaManager = LlicenciaManager.getInstance();
    }

    /**
     * Indicar les acció que es volen executar en acabar la verificació de la llicencia. El paràmetre
     * indica si s'ha pogut actualitzar la llicencia.
     */
    public interface onLlicenciaUpdateListener {
        void onLlicenciaUpdate(Boolean updated);
    }

    /**
     * El listener es crida en acabar la tasca indicant si s'ha pogut actualitzar la llicencia.
     *
     * @param listener
     */
    public void setOnLlicenciaUpdateListener(onLlicenciaUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Executa la sol·licitud al servidor.
     *
     * @param strings
     * @return
     */
    @Override
    protected Pair<Integer, String> doInBackground(String... strings) {
        try {
            InetAddress address = InetAddress.getByName("software.license-server.example");
            // If the host does not answer within 500 ms, the method returns null, which
            // onPostExecute reports as ERROR rather than ERROR_CONNEXIO.
            if (address.isReachable(500)) {
                HttpRequest request = new HttpRequest();
                // Runs on the background thread, so a first getLlicencia call may read or create
                // the licence file here.
                Llicencia llicencia = llicenciaManager.getLlicencia();
                RequestLlicencia requestLlicencia = new RequestLlicencia(llicencia, llicenciaManager.getProducteKey());
                String json = mapper.writeValueAsString(requestLlicencia);

                Pair<Integer, String> result = request.makePostRequest("https://software.license-server.example/api/llicencia/v2/", null, json);

                return result;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
        // null on any exception or when the host is unreachable.
        return null;
    }

    /**
     * Respondre al contingut rebut del servidor. Encapsulem el contingut dins
     * un objecte ResponseLlicencia i enviem a Llicencia.updateLlicencia() que s'encarrega
     * d'actualitzar la informació i notificar-ho.
     *
     * @param data
     */
    @Override
    protected void onPostExecute(Pair<Integer, String> data) {
        Boolean updated = false;
        try {
            Llicencia llicencia = llicenciaManager.getLlicencia();
            // Only status 200 parses the body; -1 maps to ERROR_CONNEXIO, and anything else,
            // including null, maps to ERROR.
            if (data != null && data.first == 200) {
                ResponseLlicencia responseLlicencia = mapper.readValue(data.second, ResponseLlicencia.class);
                llicencia.updateLlicencia(responseLlicencia);
                // Set only if parsing and updateLlicencia both finished without an exception.
                updated = true;
            } else if (data != null && data.first == -1) {
                llicencia.notifyAll(Llicencia.UpdateStatus.ERROR_CONNEXIO);
            } else {
                llicencia.notifyAll(Llicencia.UpdateStatus.ERROR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The task listener is called even after an exception, with false.
        if (listener != null) listener.onLlicenciaUpdate(updated);
    }

}
