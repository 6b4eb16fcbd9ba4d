package com.taltevia.g2reader.llicencia;

import com.taltevia.g2reader.llicencia.Llicencia.TipusDispositiu;
import com.taltevia.g2reader.llicencia.Llicencia.TipusLlicencia;

/**
 * Contingut de la petició validada pel servidor.
 */
public class RequestLlicenciaData {

    /**
     * Tipus de llicencia (Demo, Software, Hardware)
     */
    private TipusLlicencia tipusLlicencia = TipusLlicencia.Software;

    /**
     * Número de serie pel producte
     */
    private String numeroSerie;

    /**
     * UUID de la llicencia.
     */
    private String llicenciaUUID;

    /**
     * Codi del producte al que es vol accedir
     */
    private String producte;

    /**
     * Versió del producte
     */
    private String producteVersio;

    /**
     * Codi de la versió del producte
     */
    private int producteVersioCodi;

    /**
     * Versió del sistema operatiu. P.e: WIN10, IOS 11, Android 4.1.2
     */
    private String sistemaOperatiu;

    /**
     * UUID global de l'equip.
     */
    private String sistemaOperatiuUUID;

    /**
     * App UUID de l'aplicació.
     */
    private String appUUID;

    /**
     * Tipus de dispositiu pel que s'ha generat el deviceID
     */
    private TipusDispositiu tipusDispositiu = TipusDispositiu.PC;

    /**
     * Identificador generat per la nostra aplicació pel dispositiu.
     */
    private String deviceID = "";

    /**
     * Nom del dispositiu associat a la llicencia.
     */
    private String deviceName = "";

    /**
     * Identificador d'un element del hardware.
     */
    private String hardwareID = "";

    /**
     * Informació extreta del hardware.
     */
    private String hardwareInfo = "";

    /**
     * Correu electrònic de la persona que ha sol·licitat la llicencia.
     */
    private String email;

    /**
     * Nom de l'empresa a la que pertany la llicencia.
     */
    private String empresa;

    /**
     * Nom de la persona que ha sol·licitat la llicencia. S'utilitza per mostrar informació
     */
    private String nom;

    /**
     * Cognoms de la persona que ha sol·licitat la llicencia.S'utilitza per mostrar informació
     */
    private String cognoms;

    /**
     * Obtenir el tipus de llicència que es sol·licita
     *
     * @return
     */
    public TipusLlicencia getTipusLlicencia() {
        return tipusLlicencia;
    }

    /**
     * Modificar el tipus de llicencia a sol·licitar.
     *
     * @param tipusLlicencia
     */
    public void setTipusLlicencia(TipusLlicencia tipusLlicencia) {
        this.tipusLlicencia = tipusLlicencia;
    }

    /**
     * Obtenir el número de serie del producte
     *
     * @return
     */
    public String getNumeroSerie() {
        // Null unless the licence type is Software, because getRequest copies the serial number
        // only in that case.
        return numeroSerie;
    }

    /**
     * Indicar el número de serie del producte al que es vol accedir.
     *
     * @param numeroSerie
     */
    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    /**
     * Recuperar llicenciaUUID
     *
     * @return
     */
    public String getLlicenciaUUID() {
        return llicenciaUUID;
    }

    /**
     * Assignar el camp llicenciaUUID.
     *
     * @param llicenciaUUID
     */
    public void setLlicenciaUUID(String llicenciaUUID) {
        this.llicenciaUUID = llicenciaUUID;
    }

    /**
     * Obtenir el producte al que correspon la petició.
     *
     * @return
     */
    public String getProducte() {
        return producte;
    }

    /**
     * Indicar a quin producte s'està fent la petició.
     *
     * @param producte
     */
    public void setProducte(String producte) {
        this.producte = producte;
    }

    /**
     * Obtenir el nom de la versió del producte amb la que s'ha sol·licitat la llicencia.
     *
     * @return
     */
    public String getProducteVersio() {
        return producteVersio;
    }

    /**
     * Indicar versió del producte.
     *
     * @param producteVersio
     */
    public void setProducteVersio(String producteVersio) {
        this.producteVersio = producteVersio;
    }

    /**
     * Obtenir el codi de la versió de l'aplicació
     * @return
     */
    public int getProducteVersioCodi() {
        // 0 until set; getRequest fills it from AppUtils.getVersionCode.
        return producteVersioCodi;
    }

    /**
     * Modificar codi versió de l'aplicació.
     *
     * @param producteVersioCodi
     */
    public void setProducteVersioCodi(int producteVersioCodi) {
        this.producteVersioCodi = producteVersioCodi;
    }

    /**
     * Recuperar el sistema operatiu.
     *
     * @return
     */
    public String getSistemaOperatiu() {
        // getRequest fills it from InfoDevice.getAndroidVersion on every request.
        return sistemaOperatiu;
    }

    /**
     * Indicar el sistema operatiu del dispositiu
     *
     * @param sistemaOperatiu
     */
    public void setSistemaOperatiu(String sistemaOperatiu) {
        this.sistemaOperatiu = sistemaOperatiu;
    }

    /**
     * Obtenir el UUID únic d'aquest dispositiu generat pel seu sistema operatiu.
     *
     * @return
     */
    public String getSistemaOperatiuUUID() {
        // Taken live from InfoDevice.getDeviceUniqueID, separate from the licence's stored
        // deviceID.
        return sistemaOperatiuUUID;
    }

    /**
     * Especificar el UUID únic del dispositiu.
     *
     * @param sistemaOperatiuUUID
     */
    public void setSistemaOperatiuUUID(String sistemaOperatiuUUID) {
        this.sistemaOperatiuUUID = sistemaOperatiuUUID;
    }

    /**
     * Obtenir el codi UUID de l'aplicació.
     *
     * @return
     */
    public String getAppUUID() {
        // Copied from the licence, where it may have been imported from the legacy preferences.
        return appUUID;
    }

    /**
     * Indicar l'app_uuid de l'aplicació actual
     *
     * @param appUUID
     */
    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    /**
     * Obtenir el tipus de dispositiu actual
     *
     * @return
     */
    public TipusDispositiu getTipusDispositiu() {
        // The PC default is always overwritten by getRequest with InfoDevice.getType.
        return tipusDispositiu;
    }

    /**
     * Indicar el tipus de dispositiu al que es vol accedir.
     *
     * @param tipusDispositiu
     */
    public void setTipusDispositiu(TipusDispositiu tipusDispositiu) {
        this.tipusDispositiu = tipusDispositiu;
    }

    /**
     * Obtenir l'identificador del dispositiu. Aquest és l'identificador que es compara amb l'indicat per
     * la llicencia.
     * @return
     */
    public String getDeviceID() {
        // getRequest always overwrites the "" default with the licence's stored device id.
        return deviceID;
    }

    /**
     * Indiquem el deviceID de la maquina a validar.
     *
     * @param deviceID
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Obtenir nom del dispositiu
     *
     * @return
     */
    public String getDeviceName() {
        // getRequest copies the licence's deviceName, which has no initializer, so it can be null
        // here.
        return deviceName;
    }

    /**
     * Indicar el nom del dispositiu
     *
     * @param deviceName
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Obtenir hardwareID del dispositiu.
     * @return
     */
    public String getHardwareID() {
        // Read from InfoDevice on every request, never from the stored licence.
        return hardwareID;
    }

    /**
     * Indicar hardwareID del dispositiu.
     *
     * @param hardwareID
     */
    public void setHardwareID(String hardwareID) {
        this.hardwareID = hardwareID;
    }

    /**
     * Obtenir hardwareInfo
     *
     * @return
     */
    public String getHardwareInfo() {
        // Read from InfoDevice on every request, never from the stored licence.
        return hardwareInfo;
    }

    /**
     * Indicar hardwareInfo
     *
     * @param hardwareInfo
     */
    public void setHardwareInfo(String hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    /**
     * Obtenir l'email de la persona que realitza la petició.
     *
     * @return
     */
    public String getEmail() {
        // Copied from the licence and may be null. It is sent only inside the encrypted data of
        // RequestLlicencia.
        return email;
    }

    /**
     * Indicar l'email de la persona que ha sol·licitat la llicencia
     *
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Obtenir el nom de l'empresa propietària de la llicencia.
     *
     * @return
     */
    public String getEmpresa() {
        // Copied from the licence and may be null.
        return empresa;
    }

    /**
     * Indicar el nom de l'empresa sol·licitant la llicencia.
     * @param empresa
     */
    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    /**
     * Obtenir el nom propi del titular de la llicencia
     * @return
     */
    public String getNom() {
        // Copied from the licence and may be null.
        return nom;
    }

    /**
     * Indicar el nom propi del titular de la llicencia
     *
     * @param nom
     */
    public void setNom(String nom) {
        this.nom = nom;
    }

    /**
     * Obtenir els cognom del titular de la llicencia.
     *
     * @return
     */
    public String getCognoms() {
        // Copied from the licence and may be null.
        return cognoms;
    }

    /**
     * Indicar el cognom del titual de la llicencia
     *
     * @param cognoms
     */
    public void setCognoms(String cognoms) {
        this.cognoms = cognoms;
    }

}
