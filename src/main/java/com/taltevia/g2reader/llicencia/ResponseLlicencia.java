package com.taltevia.g2reader.llicencia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.security.RijndaelCrypt;

import java.io.IOException;

/**
 * Resposta del servidor a una {@link RequestLlicencia}: codi d'estat i dades xifrades amb la clau del producte.
 */
public class ResponseLlicencia {
    public String version;
    public Llicencia.UpdateStatus status;
    public String data;

    public Llicencia.UpdateStatus getStatus() {
        return status;
    }

    public ResponseLlicenciaData getResponseData(String producteKey) throws IOException {
        RijndaelCrypt rijndaelCrypt = new RijndaelCrypt(producteKey);
        return new ObjectMapper().readValue(rijndaelCrypt.decrypt(data), ResponseLlicenciaData.class);
    }
}
