/*
 * Mutable holder for a licence response: identifiers, hash, product and subproduct, device, expiry
 * date, minimum version, licence type and module list. Every field has a plain getter and setter
 * with no checks. The Date and List are stored and returned by reference, so a change made through
 * either side shows up in this object.
 */
package com.taltevia.g2reader.llicencia;

import java.util.Date;
import java.util.List;

public class ResponseLlicenciaData {
    private String llicenciaUUID;
    private String hash;
    private String subproducte;
    private String producte;
    private String deviceID;
    private Date dataExpiracio;
    private String minVersion;
    /**
     * Typed by the enum nested in Llicencia, so only its constants or null fit here.
     */
    private Llicencia.TipusLlicencia tipusLlicencia;

    public String getLlicenciaUUID() {
        return llicenciaUUID;
    }

    public void setLlicenciaUUID(String llicenciaUUID) {
        this.llicenciaUUID = llicenciaUUID;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSubproducte() {
        return subproducte;
    }

    public void setSubproducte(String subproducte) {
        this.subproducte = subproducte;
    }

    public String getProducte() {
        return producte;
    }

    public void setProducte(String producte) {
        this.producte = producte;
    }

    public String getDeviceID() { return deviceID; }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public Date getDataExpiracio() {
        return dataExpiracio;
    }

    public void setDataExpiracio(Date dataExpiracio) {
        this.dataExpiracio = dataExpiracio;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public Llicencia.TipusLlicencia getTipusLlicencia() {
        return tipusLlicencia;
    }

    public void setTipusLlicencia(Llicencia.TipusLlicencia tipusLlicencia) {
        this.tipusLlicencia = tipusLlicencia;
    }

    public List<LlicenciaModul> getModuls() {
        return moduls;
    }

    public void setModuls(List<LlicenciaModul> moduls) {
        this.moduls = moduls;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setModuls is called.
     */
    private List<LlicenciaModul> moduls;

}
