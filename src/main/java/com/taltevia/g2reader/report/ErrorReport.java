/*
 * Mutable record of one crash report: error header and description, product and version, licence
 * and app identifiers, device and OS details, and contact data. Callers fill it through setters,
 * and toJson turns every field into a single JSON object string.
 */
package com.taltevia.g2reader.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {
    /**
     * Header line; ErrorUtil fills it with the exception class and message.
     */
    private String capcelera;
    /**
     * Description; ErrorUtil fills it with the stack trace, one frame per entry.
     */
    private String descripcio;
    private String producte;
    private String producteVersio;
    /**
     * A primitive, so it is 0 until set and is always present in the JSON.
     */
    private int producteVersioCodi;
    /**
     * Licence type, device type and the three device and hardware strings start with fixed values,
     * so these keys are written even if never set; the other strings start null.
     */
    private String tipusLlicencia = "Software";
    private String tipusDispositiu = "Mobil";
    private String deviceID = "";
    private String hardwareID = "";
    private String hardwareInfo = "";
    private String sistemaOperatiu;
    private String sistemaOperatiuUUID;
    private String llicenciaUUID;
    private String appUUID;
    private String email;
    private String empresa;
    private String nom;
    private String cognoms;

    public String getCapcelera() {
        return capcelera;
    }

    public void setCapcelera(String capcelera) {
        this.capcelera = capcelera;
    }

    public String getDescripcio() {
        return descripcio;
    }

    public void setDescripcio(String descripcio) {
        this.descripcio = descripcio;
    }

    public String getProducte() {
        return producte;
    }

    public void setProducte(String producte) {
        this.producte = producte;
    }

    public String getProducteVersio() {
        return producteVersio;
    }

    public void setProducteVersio(String producteVersio) {
        this.producteVersio = producteVersio;
    }

    public int getProducteVersioCodi() {
        return producteVersioCodi;
    }

    public void setProducteVersioCodi(int producteVersioCodi) {
        this.producteVersioCodi = producteVersioCodi;
    }

    public String getSistemaOperatiu() {
        return sistemaOperatiu;
    }

    public void setSistemaOperatiu(String sistemaOperatiu) {
        this.sistemaOperatiu = sistemaOperatiu;
    }

    public String getSistemaOperatiuUUID() {
        return sistemaOperatiuUUID;
    }

    public void setSistemaOperatiuUUID(String sistemaOperatiuUUID) {
        this.sistemaOperatiuUUID = sistemaOperatiuUUID;
    }

    public String getAppUUID() {
        return appUUID;
    }

    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public String getTipusLlicencia() {
        return tipusLlicencia;
    }

    public void setTipusLlicencia(String tipusLlicencia) {
        this.tipusLlicencia = tipusLlicencia;
    }

    public String getTipusDispositiu() {
        return tipusDispositiu;
    }

    public void setTipusDispositiu(String tipusDispositiu) {
        this.tipusDispositiu = tipusDispositiu;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getHardwareID() {
        return hardwareID;
    }

    public void setHardwareID(String hardwareID) {
        this.hardwareID = hardwareID;
    }

    public String getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(String hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getCognoms() {
        return cognoms;
    }

    public void setCognoms(String cognoms) {
        this.cognoms = cognoms;
    }

    public String getLlicenciaUUID() {
        return llicenciaUUID;
    }

    public void setLlicenciaUUID(String llicenciaUUID) {
        this.llicenciaUUID = llicenciaUUID;
    }

    /**
     * With org.json, putting a null value removes the key, so any field still null is absent from
     * the output rather than written as null.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The header goes out under the key capsalera, not the field's name.
        jsonObject.put("capsalera", capcelera);
        jsonObject.put("descripcio", descripcio);
        jsonObject.put("producte", producte);
        jsonObject.put("producteVersio", producteVersio);
        // Written as a JSON number, unlike the other fields, which are strings.
        jsonObject.put("producteVersioCodi", producteVersioCodi);
        jsonObject.put("sistemaOperatiu", sistemaOperatiu);
        jsonObject.put("sistemaOperatiuUUID", sistemaOperatiuUUID);
        jsonObject.put("llicenciaUUID", llicenciaUUID);
        jsonObject.put("appUUID", appUUID);
        jsonObject.put("tipusLlicencia", tipusLlicencia);
        jsonObject.put("tipusDispositiu", tipusDispositiu);
        jsonObject.put("deviceID", deviceID);
        jsonObject.put("hardwareID", hardwareID);
        jsonObject.put("hardwareInfo", hardwareInfo);
        jsonObject.put("email", email);
        jsonObject.put("empresa", empresa);
        // ErrorUtil never sets nom or cognoms, so in its reports these stay null and are left out
        // of the JSON.
        jsonObject.put("nom", nom);
        jsonObject.put("cognoms", cognoms);
        return jsonObject.toString();
    }
}
