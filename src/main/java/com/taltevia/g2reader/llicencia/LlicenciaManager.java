package com.taltevia.g2reader.llicencia;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.taltevia.g2reader.entitats.enums.EstatLlicencia;
import com.taltevia.g2reader.utils.AppUtils;
import com.taltevia.g2reader.utils.InfoDevice;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Responsable de manegar la llicencia del dispositiu.<br><br>
 * <ul>
 * <li>Guarda la informació emmagatzemada i xifrada a disc amb la clau indicada a la inicialització.</li>
 * <li>Que el DeviceID emmagatzemat sigui correcte amb el que hi ha a disc</li>
 * <li>Importar llicencies de versions anteriors</li>
 * </ul>
 */
public class LlicenciaManager {
    private static LlicenciaManager llicenciaManager = null;
    private static final String llicenciaFile = "Llicencia.json";
    /**
     * Cached for the life of the process. After the first load, later changes to the file are not
     * re-read.
     */
    private static Llicencia llicencia;


    private String containerKey;
    private String producteKey;
    private String producte;
    private Context context;

    /**
     * Inicialització del manaja de la llicència. S'utilitza per assignar-li un context, el nom de
     * producte i les claus de xifrat.
     *
     * @param context
     */
    public static void initialize(final Context context, String containerKey, String producteKey) {
        // Only the first call has any effect. Later calls with another context or keys are
        // ignored; setContext is the only way to change the context afterwards.
        if (llicenciaManager == null) {
            llicenciaManager = new LlicenciaManager();
            llicenciaManager.context = context;
            // validar compares stored licences against this name, so a different application name
            // resets the stored licence to Invalida.
            llicenciaManager.producte = AppUtils.getApplicationName(context);
            llicenciaManager.containerKey = containerKey;
            llicenciaManager.producteKey = producteKey;
        }
    }

    /**
     * Constructor privat
     */
    private LlicenciaManager() {
    }

    /**
     * Recuperar la instància d'aquesta clas.
     *
     * @return
     */
    public static LlicenciaManager getInstance() {
        // Null until initialize has run, and every caller in this package dereferences it.
        return llicenciaManager;
    }

    /**
     * Recuperar la instància de la llicencia. Si no es diposa encara de l'instància es intenta recuperar
     * la llicencia del fitxer Llicencia.json. En cas de que no existeixi el fitxer o no es pugui carregar
     * per cualsevol motiu es crea una instància nova.
     */
    public Llicencia getLlicencia() {
        try {
            if (llicencia == null) {
                readLlicencia();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return llicencia;
    }

    /**
     * Recuperar el contingut del fitxer JSON. El fitxer conté el contingut serialitzat de la llicencia
     * i després encriptat. Per desencriptar simplement li passem la clau del fitxer.
     */
    private void readLlicencia() {
        try {
            // A missing file leads to a new licence, which also imports the legacy preferences.
            if (context.getFileStreamPath(llicenciaFile).exists()) {
                FileInputStream fileInputStream = context.openFileInput(llicenciaFile);
                ObjectMapper mapper = new ObjectMapper();
                LlicenciaEncrypt llicenciaEncrypt = mapper.readValue(fileInputStream, LlicenciaEncrypt.class);
                llicencia = llicenciaEncrypt.getLlicencia(containerKey);
                // validar may reset the licence and save it immediately.
                llicencia.validar();
            } else {
                createLlicencia();
            }
            // Refreshed from the running app on every load but not saved here; it is written on
            // the next save.
            llicencia.setProductVersion(AppUtils.getVersion());
        } catch (Exception ex) {
            // Any read, decrypt or parse failure discards the stored content and saves a fresh
            // licence over the file.
            createLlicencia();
        }
    }

    /**
     * Si no ha sigut possible llegir el contingut de la llicència es crea una llicencia nova amb el
     * DeviceID actual i el producte, s'hi importen les dades d'una versió anterior si n'hi ha i es desa.
     */
    private void createLlicencia() {
        llicencia = new Llicencia();
        // The current identifier is used so the first validar on this licence passes.
        llicencia.setDeviceID(InfoDevice.getIdentificador(context));
        llicencia.setAppUUID(InfoDevice.getUniqueID());
        llicencia.setProducte(producte);
        llicencia.setStatus(Llicencia.LlicenciaStatus.NoRegistrada);
        // Imported before save so the imported data is persisted. It may overwrite appUUID and
        // deviceID set above.
        UpdateLlicenciaOld();
        llicencia.save();
    }

    /**
     * Importar les dades de la llicencia de les preferències antigues "G2Reader"
     */
    private void UpdateLlicenciaOld() {
        SharedPreferences preferences = context.getSharedPreferences("G2Reader", Context.MODE_PRIVATE);
        // The stored int is used as an ordinal into EstatLlicencia. Reordering those constants
        // changes the meaning of stored values, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        EstatLlicencia estatLlicencia = EstatLlicencia.values()[preferences.getInt("llicencia_estat", 0)];

        // Nothing is imported unless the legacy state is OK; the new licence keeps its defaults.
        if (estatLlicencia.equals(EstatLlicencia.OK)) {
            // Versió demo
            if (preferences.getBoolean("llicencia_demo", false)) {
                llicencia.setTipusLlicencia(Llicencia.TipusLlicencia.Demo);
            } else {
                llicencia.setTipusLlicencia(Llicencia.TipusLlicencia.Software);
            }

            String valor = preferences.getString("llicencia_subproducte", "");
            llicencia.setSubproducte(valor);
            valor = preferences.getString("llicencia_uuid", "");
            llicencia.setLlicenciaUUID(valor);
            valor = preferences.getString("llicencia_app_uuid", "");
            llicencia.setAppUUID(valor);
            valor = preferences.getString("llicencia_email", "");
            llicencia.setEmail(valor);
            valor = preferences.getString("llicencia_empresa", "");
            llicencia.setEmpresa(valor);
            valor = preferences.getString("llicencia_nom", "");
            llicencia.setNom(valor);
            valor = preferences.getString("llicencia_cognoms", "");
            llicencia.setCognoms(valor);
            valor = preferences.getString("llicencia_dispositiu", "");
            // Replaces the current identifier with the legacy one ("" if absent). If it differs,
            // the next validar resets the licence.
            llicencia.setDeviceID(valor);
        }
    }

    /**
     * Guardar la llicencia actual al fitxer Llicencia.json. Li passem una instancia de {@link LlicenciaEncrypt}
     * per que se serializi l'entitat segura al fitxer.
     *
     * @param llicencia
     * @throws IOException
     */
    void saveLlicencia(Llicencia llicencia) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // MODE_PRIVATE replaces the whole file on each save.
        FileOutputStream fileOutputStream = context.openFileOutput(llicenciaFile, Context.MODE_PRIVATE);
        // The local file uses the container key; traffic with the server uses the product key.
        mapper.writeValue(fileOutputStream, new LlicenciaEncrypt(llicencia, containerKey));
    }

    /**
     * Recuperar clau producte per desencryptar informació rebuda del servidor.
     *
     * @return
     */
    String getProducteKey() {
        return producteKey;
    }

    /**
     * Recuperar contexte de l'aplicació.
     *
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * Modificar el contexte associtat
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getProducte() {
        return producte;
    }
}
