package com.taltevia.g2reader.llicencia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.security.RijndaelCrypt;

import java.io.IOException;

/**
 * Classe per l'emmagatzemament segur de la petició de la llicencia.
 */
public class RequestLlicencia {
    public String version = "1.0";
    public String data;
    public String product;

    /**
     * Crea un contenidor segur (dades xifrades) per la petició de la llicencia.
     *
     * @param llicencia     Objecte {@link Llicencia} de la que es genera la petició.
     * @param producteKey  Clau simètrica del producte.
     * @throws IOException
     */
    public RequestLlicencia(Llicencia llicencia, String producteKey) throws IOException {
        RequestLlicenciaData requestLlicenciaData = llicencia.getRequest();

        // Encrypted with the product key, the same key used to read the reply payload; the
        // container key is only for the local file.
        RijndaelCrypt rijndaelCrypt = new RijndaelCrypt(producteKey);
        ObjectMapper mapper = new ObjectMapper();

        data = rijndaelCrypt.encrypt(mapper.writeValueAsString(requestLlicenciaData).getBytes());
        // The product name travels in clear next to the encrypted data.
        product = llicencia.getProducte();
    }

}
