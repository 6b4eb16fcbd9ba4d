package com.taltevia.g2reader.llicencia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.security.RijndaelCrypt;

import java.io.IOException;

/**
 * Classe per l'emmagatzemament segur de la llicencia
 */
public class LlicenciaEncrypt {
    /**
     * version and producte are stored in clear next to the encrypted data, so the file can be
     * identified without the key.
     */
    public String version = "1.0";
    public String data;
    public String producte;

    /**
     * Needed by Jackson to read the container back from the file.
     */
    LlicenciaEncrypt() {
    }

    /**
     * Crea un contenidor segur (dades xifrades) per la llicencia.
     *
     * @param llicencia     Objecte {@link Llicencia} a xifrar.
     * @param containerKey  Clau simètrica del contenidor.
     * @throws IOException
     */
    LlicenciaEncrypt(Llicencia llicencia, String containerKey) throws IOException {
        RijndaelCrypt rijndaelCrypt = new RijndaelCrypt(containerKey);
        ObjectMapper mapper = new ObjectMapper();

        // The whole licence is serialized, except members marked @JsonIgnore such as listeners and
        // the computed getters. getBytes uses the platform charset, UTF-8 on Android.
        data = rijndaelCrypt.encrypt(mapper.writeValueAsString(llicencia).getBytes());
        producte = llicencia.getProducte();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProducte() {
        return producte;
    }

    public void setProducte(String producte) {
        this.producte = producte;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Llicencia getLlicencia(String containerKey) throws IOException {
        RijndaelCrypt rijndaelCrypt = new RijndaelCrypt(containerKey);
        ObjectMapper mapper = new ObjectMapper();

        String dades = rijndaelCrypt.decrypt(data);
        // Any exception here reaches readLlicencia, which then replaces the stored licence with a
        // new one.
        return mapper.readValue(dades, Llicencia.class);
    }
}
