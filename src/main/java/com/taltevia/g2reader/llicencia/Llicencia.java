package com.taltevia.g2reader.llicencia;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taltevia.g2reader.utils.AppUtils;
import com.taltevia.g2reader.utils.InfoDevice;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe que implementa totes les opcions de la llicència. <br>Aquesta classe implementa unes funcions per
 * recuperar informació de la llicència i unes altres per modificar el seu contingut. <br><br>Aquesta
 * classe emmagatzema totes les dades necessàries per validar la llicència i mitjançant els mètodes
 * implementats permet accedir a aquestes dades i crear la petició de validació de la
 * llicència que s'enviarà al servidor.
 */
public class Llicencia {

    /**
     * Interfície usada per avisar a l'aplicació que s'ha refrescat el contingut de la llicència
     */
    public interface onLlicenciaUpdateListener {
        /**
         * Called from notifyAll for every update attempt, including ERROR and ERROR_CONNEXIO,
         * which never reach updateLlicencia. When the update task triggers it, it runs in
         * onPostExecute, on the UI thread.
         */
        void onLlicenciaUpdate(UpdateStatus updateStatus);
    }

    /**
     * Estats possibles de la llicència.
     */
    public enum LlicenciaStatus {
        /**
         * Indica que la llicència encara no ha sigut registrada corresponentment i no es pot emprar
         */
        NoRegistrada,
        /**
         * Indica que la llicència ha segut registrada correctament i es pot fer servir
         */
        Registrada,
        /**
         * La llicencia es vàlida, però s'ha superat el número de instal·lacions possibles i no es pot utilitzar
         */
        Bloquejada,
        /**
         * Aquest estat indica que la llicència està pendent de validar.
         */
        PendentValidacio,
        /**
         * La llicencia es invàlida, estem a l'espera de demanar una nova
         */
        Invalida,
        /**
         * Llicencia expirada (només per llicències demo)
         */
        Expirada;
    }

    /**
     * Possibles valors per el camp "tipusDispositiu"
     */
    public enum TipusDispositiu {
        /**
         * Dispositiu de tipus PC
         */
        PC,
        /**
         * Dispositiu de tipus Mobile
         */
        Mobil,
        /**
         * Dispositiu de tipus Tablet
         */
        Tablet;
    }

    /**
     * Possibles valors per el camp "tipusLlicencia"
     */
    public enum TipusLlicencia {
        /**
         * Llicencia de software
         */
        Software,
        /**
         * Llicencia de hardware.
         */
        Hardware,
        /**
         * Llicencia demo.
         */
        Demo;
    }

    /**
     * Codis d'estat possibles retornats per el servidor i tractats en la funció {@link #updateLlicencia(ResponseLlicencia)}
     */
    public enum UpdateStatus {
        /**
         * Pendent de validar
         */
        PENDENT_VALIDAR,
        /**
         * Llicencia vàlida i registrada correctament
         */
        LLICENCIA_OK,
        /**
         * Llicencia no vàlida i bloquejada al seu ús en aquest dispositiu
         */
        LLICENCIA_BLOQUEJADA,
        /**
         * Error al recuperar la informació del servidor o al enviar la petició.
         */
        ERROR,
        /**
         * La llicencia ja s'ha fet servir.
         */
        LLICENCIA_USADA,
        /**
         * No existeix cap llicencia a la base de dades amb les dades de la petició.
         */
        NO_TROBADA,
        /**
         * La llicència ha expirat. Només per versions demo.
         */
        LLICENCIA_EXPIRADA,
        /**
         * Error al realitzar la connexió.
         */
        ERROR_CONNEXIO;
    }

    /**
     * Android app UUID
     */
    private String appUUID;
    /**
     * UUID de la llicencia. Quan es demana una llicencia nova es deixa en blanc i s'assigna el valor
     * rebut del servidor.
     */
    private String llicenciaUUID;
    /**
     * Nom del producte pel qual s'ha registrat
     */
    private String producte;
    /**
     * Subproducte assignat a la llicencia.
     */
    private String subproducte;
    /**
     * Versió del producte que s'ha registrat
     */
    private String productVersion;
    /**
     * Indica si la llicencia és de tipus Software, Hardware o Demo.
     */
    private TipusLlicencia tipusLlicencia = TipusLlicencia.Software;
    /**
     * Número de serie del producte per llicencies de tipus Software.
     */
    private String numeroSerie = "";
    /**
     * Llista dels mòduls del producte.
     */
    private List<LlicenciaModul> moduls;
    /**
     * DeviceID
     */
    private String deviceID;
    /**
     * Nom del dispositiu amb el que s'ha assignat la llicencia.
     */
    private String deviceName;
    /**
     * Versió mínima de l'aplicació per funcionar correctament.
     */
    private String minVersion;
    /**
     * Nom de l'empresa a la que pertany la llicencia
     */
    private String empresa;
    /**
     * Email de la persona que ha sol·licitat la llicencia
     */
    private String email;
    /**
     * Data expiració de la llicencia
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, timezone = "UTC")
    private Date dataExpiracio;
    /**
     * Estat de la llicencia.
     */
    private LlicenciaStatus status = LlicenciaStatus.NoRegistrada;

    /**
     * Nom i cognoms del titular de la llicencia.
     */
    private String nom;
    private String cognoms;

    /**
     * Llista d'observadors.
     */
    @JsonIgnore
    private List<onLlicenciaUpdateListener> listeners = new LinkedList<onLlicenciaUpdateListener>();

    /**
     * Afegir un nou observador que avisarà a l'aplicació de les modificacions que es puguin fer en la
     * llicencia.
     *
     * @param listener
     */
    public void addOnLlicenciaUpdateListener(onLlicenciaUpdateListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice per update.
        listeners.add(listener);
    }

    /**
     * Elimina l'observador de la llicencia.
     *
     * @param listener
     */
    public void removeOnLlicenciaUpdateListener(onLlicenciaUpdateListener listener) {
        // LinkedList.remove drops only the first occurrence, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
    }

    /**
     * Recuperar l'estat de la llicencia.
     *
     * @return
     */
    public LlicenciaStatus getStatus() {
        return status;
    }

    /**
     * Establir l'estat de la llicencia.
     *
     * @param status
     */
    public void setStatus(LlicenciaStatus status) {
        this.status = status;
    }

    /**
     * Recuperat el tipus de llicencia assignat.
     *
     * @return
     */
    public TipusLlicencia getTipusLlicencia() {
        return tipusLlicencia;
    }

    /**
     * Indicar el tipus de llicencia a la que es realitzarà la petició.
     *
     * @param tipusLlicencia
     */
    public void setTipusLlicencia(TipusLlicencia tipusLlicencia) {
        this.tipusLlicencia = tipusLlicencia;
    }

    /**
     * Recuperar el número de serie de la petició.
     *
     * @return
     */
    public String getNumeroSerie() {
        return numeroSerie;
    }

    /**
     * Indicar el número de serie del producte al que es vol accedir.
     *
     * @param numeroSerie
     */
    public void setNumeroSerie(String numeroSerie) {
        // Defaults to "", and getRequest only sends it when tipusLlicencia is Software.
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
        // An empty value means no licence has been assigned yet. actualitzarContingut then accepts
        // any UUID from the server; otherwise the server UUID must equal this one.
        this.llicenciaUUID = llicenciaUUID;
    }

    /**
     * Recuperar producte al que correspón la llicencia
     *
     * @return
     */
    public String getProducte() {
        return producte;
    }

    /**
     * Indicar el producte al que voldriem accedir.
     *
     * @param producte
     */
    public void setProducte(String producte) {
        this.producte = producte;
    }

    /**
     * Recuperar la versió del producte assignada
     *
     * @return
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * Indicar la versió actual del producte
     *
     * @param productVersion
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * Recuperar subproducte assignat a la llicencia.
     *
     * @return
     */
    public String getSubproducte() {
        return subproducte;
    }

    /**
     * Indicar el subproducte al que voldriem accedir.
     *
     * @param subproducte
     */
    public void setSubproducte(String subproducte) {
        this.subproducte = subproducte;
    }

    /**
     * Obtenir la llista de mòduls definits
     *
     * @return
     */
    public List<LlicenciaModul> getModuls() {
        return moduls;
    }

    /**
     * Assignar la llista de mòduls activats per la nostra aplicació.
     *
     * @param moduls
     */
    public void setModuls(List<LlicenciaModul> moduls) {
        // The list is kept, not copied. validar and actualitzarContingut clear and refill it in
        // place, so the caller's list changes with them.
        this.moduls = moduls;
    }

    /**
     * Recuperar l'UUID de l'aplicació.
     *
     * @return
     */
    public String getAppUUID() {
        return appUUID;
    }

    /**
     * Establir l'UUID de la nostra aplicació.
     *
     * @param appUUID
     */
    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    /**
     * Recuperar el DeviceID
     *
     * @return
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Establir el DeviceID actual d'aquest dispositiu.
     *
     * @param deviceID
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Recuperar el nom de l'empresa a la que pertany la llicència
     *
     * @return
     */
    public String getEmpresa() {
        return empresa;
    }

    /**
     * Establir el nom de l'empresa a la que pertany la llicència
     *
     * @param empresa
     */
    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    /**
     * Recuperar l'email de la persona que ha realitzat la petició
     *
     * @return
     */
    public String getEmail() {
        return email;
    }

    /**
     * Establir l'email de la persona que ha realitzat la petició
     *
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Recuperar data expiració de la llicencia (només llicències demo)
     *
     * @return
     */
    public Date getDataExpiracio() {
        return dataExpiracio;
    }

    /**
     * Modificar la data d'expiració d'una llicencia demo.
     *
     * @param dataExpiracio
     */
    public void setDataExpiracio(Date dataExpiracio) {
        // Overwritten from the server only for Demo licences; other types keep whatever was
        // stored.
        this.dataExpiracio = dataExpiracio;
    }

    /**
     * Obtenir camp nom
     *
     * @return
     */
    public String getNom() {
        return nom;
    }

    /**
     * Establir el nom per mostrar en pantalla.
     *
     * @param nom
     */
    public void setNom(String nom) {
        this.nom = nom;
    }

    /**
     * Obtenir camp cognoms
     *
     * @return
     */
    public String getCognoms() {
        return cognoms;
    }

    /**
     * Estabir cognoms de la persona a la que pertany la llicencia per mostrar en pantalla.
     *
     * @param cognoms
     */
    public void setCognoms(String cognoms) {
        this.cognoms = cognoms;
    }

    /**
     * Obtenir el nom del dispositiu assignat a la llicencia.
     *
     * @return
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Establir el nom del dispositiu assignat a la llicencia.
     *
     * @param deviceName
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Obtenir versió mínima per funcionar correctament
     *
     * @return
     */
    public String getMinVersion() {
        return minVersion;
    }

    /**
     * Indicar versió mínima de l'aplicació per funcionar correctament.
     *
     * @param minVersion
     */
    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Indica si la llicencia és de tipus Demo
     *
     * @return
     */
    @JsonIgnore
    public boolean isLlicenciaDemo() {
        return tipusLlicencia.equals(TipusLlicencia.Demo);
    }

    /**
     * Guarda a disc l'estat actual de la llicencia
     */
    public void save() {
        try {
            // Goes through the singleton, so LlicenciaManager.initialize must have run first.
            LlicenciaManager.getInstance().saveLlicencia(this);
        } catch (IOException e) {
            // A failed write is only printed. The fields keep their new values, so memory and file
            // can differ until the next successful save.
            e.printStackTrace();
        }
    }


    /**
     * Valida la llicencia assignada amb el producte i dispositiu actual. Si algun d'aquest camps no
     * coincideix esborrarem el contingut de la llicencia i la marquem com a invalida. Per les llicencies
     * demo també marquem l'estat com a expirada si la data d'expiració es diferent de null i menor o igual a la data actual.
     */
    public void validar() {
        LlicenciaManager llicenciaManager = LlicenciaManager.getInstance();
        // Requires producte and deviceID to be non-null. A mismatch means the stored licence was
        // written for another product name or another device identifier.
        if (!producte.equals(llicenciaManager.getProducte()) || !deviceID.equals(InfoDevice.getIdentificador(llicenciaManager.getContext()))) {
            // The current identifier is stored first so the next request identifies this device.
            deviceID = InfoDevice.getIdentificador(llicenciaManager.getContext());
            if (moduls != null) {
                moduls.clear();
            }
            subproducte = "";
            producte = llicenciaManager.getProducte();
            // An empty UUID lets actualitzarContingut take whatever UUID the server assigns next.
            llicenciaUUID = "";
            status = LlicenciaStatus.Invalida;
            // Only this reset branch saves; the Expirada change below stays in memory until the
            // next save.
            save();
        } else if (isLlicenciaDemo()) {
            // The demo check runs only when product and device match. compareTo <= 0 means an
            // expiry equal to the current millisecond already counts as expired. A null date never
            // expires.
            if (dataExpiracio != null && dataExpiracio.compareTo(new Date()) <= 0) {
                status = LlicenciaStatus.Expirada;
            }
        }
    }

    /**
     * Mètode de conveniència per consultar si una aplicació te activat un mòdul o no. Cerca en la llista
     * de mòduls i retorna el valor del mòdul demanat. La cerca no distingeix entre majúscules i minúscules.
     * Si no el troba retorna un string buit.
     *
     * @param nomModul
     * @return
     */
    @JsonIgnore
    public String getModul(String nomModul) {
        // Both sides are upper-cased, so "export" matches a module named "EXPORT". nomModul and
        // every module name must be non-null.
        LlicenciaModul modul = null;

        boolean trobat = false;
        if (moduls != null) {
            // The loop stops at the first match, so with duplicate names the earliest entry wins.
            for (int i = 0; !trobat && i < moduls.size(); i++) {
                if (moduls.get(i).getNom().toUpperCase().equals(nomModul.toUpperCase())) {
                    modul = moduls.get(i);
                    trobat = true;
                }
            }
        }

        // "" is returned both when moduls is null and when no name matches. A matching module
        // whose value is null returns null.
        if (modul != null) {
            return modul.getValor();
        } else {
            return "";
        }
    }

    /**
     * Realiza una petició per verificar la validesa de la llicencia
     */
    public void update() {
        // A new task is built on every call because an AsyncTask instance can execute only once.
        // The outcome arrives later through the listeners, not as a return value.
        LlicenciaUpdateTask updateTask = new LlicenciaUpdateTask();
        updateTask.execute();
    }


    /**
     * Actualitza la llicencia amb les dades rebudes del servidor segons el codi d'estat de la resposta,
     * la torna a validar i notifica el codi d'estat als observadors.
     * @param responseLlicencia
     * @throws IOException
     */
    void updateLlicencia(ResponseLlicencia responseLlicencia) throws IOException {
        if (responseLlicencia.getStatus().equals(UpdateStatus.LLICENCIA_OK)) {
            // Only the LLICENCIA_OK branch reads the payload, and it decrypts it with the product
            // key.
            ResponseLlicenciaData data = responseLlicencia.getResponseData(LlicenciaManager.getInstance().getProducteKey());
            status = LlicenciaStatus.Registrada;
            actualitzarContingut(data);
            save();
        } else if (responseLlicencia.getStatus().equals(UpdateStatus.LLICENCIA_BLOQUEJADA)) {
            status = LlicenciaStatus.Bloquejada;
            save();
        } else if (responseLlicencia.getStatus().equals(UpdateStatus.PENDENT_VALIDAR)) {
            status = LlicenciaStatus.PendentValidacio;
            save();
        } else if (responseLlicencia.getStatus().equals(UpdateStatus.LLICENCIA_EXPIRADA)) {
            status = LlicenciaStatus.Expirada;
            save();
        }
        else if (responseLlicencia.getStatus().equals(UpdateStatus.LLICENCIA_USADA) || responseLlicencia.getStatus().equals(UpdateStatus.NO_TROBADA)) {
            if (status == LlicenciaStatus.Registrada) {
                status = LlicenciaStatus.NoRegistrada;
                save();
            }
        }
        // Runs after the server status is applied, so a local mismatch or an elapsed demo date
        // overrides it. For example, LLICENCIA_OK with an expiry already past ends as Expirada.
        validar();
        // Listeners get the server code, not the resulting local status; they must read getStatus
        // for the latter.
        notifyAll(responseLlicencia.getStatus());
    }

    /**
     * Funció per actualitzar el contingut de la llicencia amb les dades rebudes del servidor.
     * @param data Objecte {@link ResponseLlicenciaData} amb la resposta del servidor.
     */
    private void actualitzarContingut(ResponseLlicenciaData data) {
        // The payload is applied only when product, licence type and device id match, and the
        // local UUID is empty or equal. Otherwise nothing changes here, although the caller has
        // already set Registrada.
        if (producte.equals(data.getProducte()) &&
                tipusLlicencia.equals(data.getTipusLlicencia()) &&
                deviceID.equals(data.getDeviceID()) &&
                (StringUtils.isEmpty(llicenciaUUID) || llicenciaUUID.equals(data.getLlicenciaUUID()))) {
            llicenciaUUID = data.getLlicenciaUUID();
            subproducte = data.getSubproducte();
            minVersion = data.getMinVersion();
            // Only Demo licences take the expiry date; Software and Hardware keep their local
            // value.
            if (tipusLlicencia == TipusLlicencia.Demo) {
                dataExpiracio = data.getDataExpiracio();
            }
            // The existing list instance is reused when present, so a reference obtained from
            // getModuls sees the new contents.
            if (moduls == null) {
                moduls = new LinkedList<>();
            }
            moduls.clear();
            moduls.addAll(data.getModuls());
        }
    }

    /**
     * Avisar a tots els listeners registrats. Es recorre una còpia de la llista per si algun listener
     * la modifica durant la notificació.
     */
    public void notifyAll(UpdateStatus updateStatus) {
        // Listeners added during this loop are not called until the next notification. One that
        // removes itself does not disturb iteration.
        LinkedList<onLlicenciaUpdateListener> llistaListeners = new LinkedList<onLlicenciaUpdateListener>(listeners);
        for (onLlicenciaUpdateListener listener : llistaListeners) {
            listener.onLlicenciaUpdate(updateStatus);
        }
    }

    /**
     * Crear la petició a enviar al servidor. Obtenim del {@link LlicenciaManager} el contexte i de la
     * llicencia la resta d'informació.
     * @return Objecte {@link RequestLlicenciaData} amb les dades de la petició actual.
     */
    @JsonIgnore
    public RequestLlicenciaData getRequest() {
        RequestLlicenciaData requestLlicencia = new RequestLlicenciaData();
        // Requires an initialized LlicenciaManager. Device data below is read live on each call,
        // not taken from the stored licence.
        Context context = LlicenciaManager.getInstance().getContext();

        requestLlicencia.setTipusLlicencia(tipusLlicencia);
        // Hardware and Demo requests leave numeroSerie null.
        if (tipusLlicencia == TipusLlicencia.Software) {
            requestLlicencia.setNumeroSerie(numeroSerie);
        }
        requestLlicencia.setProducte(producte);
        requestLlicencia.setProducteVersio(productVersion);
        requestLlicencia.setProducteVersioCodi(AppUtils.getVersionCode());
        requestLlicencia.setTipusDispositiu(InfoDevice.getType(context));
        requestLlicencia.setSistemaOperatiu(InfoDevice.getAndroidVersion());
        requestLlicencia.setSistemaOperatiuUUID(InfoDevice.getDeviceUniqueID(context));
        // The stored id, which validar keeps equal to the current InfoDevice identifier.
        requestLlicencia.setDeviceID(deviceID);
        requestLlicencia.setDeviceName(deviceName);
        requestLlicencia.setHardwareID(InfoDevice.getHardwareID(context));
        requestLlicencia.setHardwareInfo(InfoDevice.getHardwareInfo(context));
        requestLlicencia.setAppUUID(appUUID);
        requestLlicencia.setEmpresa(empresa);
        requestLlicencia.setEmail(email);
        requestLlicencia.setNom(nom);
        requestLlicencia.setCognoms(cognoms);

        return requestLlicencia;
    }

    /**
     * Mètode de conveniencia per saber si la versió de l'aplicació compleix la versió mínima indicada
     * a la llicencia. Si minVersion és buit o null sempre es considera vàlid.
     *
     * @return true si la versió de l'aplicació és igual o superior a la versió mínima o minVersion és
     * buit o null.
     */
    public boolean checkVersion() {
        // isEmpty covers both null and "", so a licence without a minimum never blocks the app.
        if (StringUtils.isEmpty(minVersion)) return true;

        Version minVersionVersion = new Version(minVersion);
        Version productVersion = new Version(AppUtils.getVersion());

        // Passes when the minimum compares less than or equal to the running version from
        // AppUtils.getVersion.
        return minVersionVersion.compareTo(productVersion) <= 0;
    }
}
