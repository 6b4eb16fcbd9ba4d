/*
 * Licence entry screen where the user can choose a demo licence, type a serial, or fill the serial
 * by scanning a code with BarcodeReaderActivity. A typed or scanned serial is checked by comparing
 * its last four characters with a token derived from the product name and the first 26 characters.
 * On a match, or for demo, the licence type and serial are set and FormulariLlicenciaActivity
 * opens for the holder's details. A listener on the licence toasts each update status, and once an
 * update reports LLICENCIA_OK with the licence Registrada, it starts StartupActivity and closes
 * this screen.
 */
package com.taltevia.g2reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taltevia.g2reader.R;
import com.taltevia.g2reader.lectorqr.BarcodeReaderActivity;
import com.taltevia.g2reader.llicencia.Llicencia;
import com.taltevia.g2reader.llicencia.LlicenciaManager;
import com.google.android.gms.vision.barcode.Barcode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base32;

public class LlicenciaActivity extends AppCompatActivity {

    public static String STATUS_PARAMETER = "updateStatus";

    private static final String TAG = "LlicenciaActivity";
    /**
     * Request code used to recognise the scanner's result in onActivityResult.
     */
    private static final int BARCODE_READER_ACTIVITY_REQUEST = 1207;

    private LlicenciaManager llicenciaManager;
    private Llicencia llicencia;

    private Button btn_demo;
    private Button btnValidar;
    private Button btnLectorQr;
    private EditText textView_licencia;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licencia);

        this.llicenciaManager = LlicenciaManager.getInstance();
        this.llicencia = llicenciaManager.getLlicencia();

        initViews();
        if(llicencia.getStatus().equals(Llicencia.LlicenciaStatus.NoRegistrada)){

        }
    }

    /**
     * Initialize layout components
     */
    private void initViews(){
        this.btnValidar = (Button) findViewById(R.id.btn_validar);
        this.btnLectorQr = (Button) findViewById(R.id.btn_lector_qr_licencia);
        this.textView_licencia = (EditText) findViewById(R.id.editText_licencia);

        this.btn_demo = (Button) findViewById(R.id.btn_demo);
        this.btn_demo.setOnClickListener(v -> {
            licenciaDemo();
        });

        this.btnValidar.setOnClickListener(v -> {
            comprobarLicencia();
        });
        this.btnLectorQr.setOnClickListener(v -> {
            leerQrLicencia();
        });

        // The listener shows every update status by its enum name, but only LLICENCIA_OK together
        // with a Registrada licence moves on to the main app.
        this.llicencia.addOnLlicenciaUpdateListener(new Llicencia.onLlicenciaUpdateListener() {
            @Override
            public void onLlicenciaUpdate(Llicencia.UpdateStatus updateStatus) {
                Toast.makeText(getApplicationContext(), updateStatus.name(),Toast.LENGTH_SHORT).show();
                if(updateStatus.equals(Llicencia.UpdateStatus.LLICENCIA_OK)){
                    if(llicencia.getStatus().equals(Llicencia.LlicenciaStatus.Registrada)){
                        startApplication();
                    }
                }
            }
        });
    }
    private void licenciaDemo(){
       Llicencia llicenciaDemo = llicenciaManager.getLlicencia();

       llicenciaDemo.setTipusLlicencia(Llicencia.TipusLlicencia.Demo);
       // Demo licences carry an empty serial and never go through the token check in
       // comprobarLicencia.
       llicenciaDemo.setNumeroSerie("");
       startActivity(new Intent(this,FormulariLlicenciaActivity.class));
    }

    /* FUNCIONES PARA COMPROBAR LA LICENCIA         */
    /* -------------------------------------------  */
    private boolean comprobarLicencia() {

        boolean isValid = true;
        // Spaces and dashes are stripped first, so input grouped into blocks is accepted. The
        // remaining text must then be exactly 30 characters: a 26-character serial followed by a
        // 4-character check token.
        String input = textView_licencia.getText().toString().replace(" ", "").replace("-","");
        int inputLength = input.length();
        if(inputLength != 30){
            isValid = false;
            Toast.makeText(this,getResources().getText(R.string.serial_incorrecto),Toast.LENGTH_SHORT).show();
        }else {

            //Dividir la cadena
            int longitudSN = 26; //tamaño de cadena del número de serie.
            String serie = input.substring(0, longitudSN); //Número de serie recibido sin validaciones

            // Cadena sobre la que se calcula el hash.
            String valido = llicencia.getProducte();
            // The hashed text is the product name, a semicolon and the serial. For a 30-character
            // input, characters 0 to 25 form the serial and characters 26 to 29 are compared with
            // the token.
            valido += ";" + serie;

            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            md.update(valido.getBytes());
            byte[] digest = md.digest();
            // The MD5 digest is Base32 encoded, and only its first four characters are kept as the
            // expected token.
            String decodedToken = new Base32().encodeAsString(digest);
            decodedToken = decodedToken.substring(0, 4);

            //Si el token que ha metido coincide con el token de nuestro.
            isValid = decodedToken.equals(input.substring(input.length() - 4));
            if (isValid) {
                // The full 30-character string, token included, is stored as the serial number.
                actualitzarLlicencia(input);
            } else {
                Toast.makeText(this,getResources().getText(R.string.serial_incorrecto),Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }
    private void leerQrLicencia(){
       launchBarCodeActivity();
    }
    private void launchBarCodeActivity() {
        Intent intent = BarcodeReaderActivity.getLaunchIntent(this, true, false);
        startActivityForResult(intent, BARCODE_READER_ACTIVITY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, whatever the request code, shows the scan error toast and returns
        // before any code is read.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "error in  scanning", Toast.LENGTH_SHORT).show();
            return;
        }
        if(requestCode == BARCODE_READER_ACTIVITY_REQUEST&& data!=null){
            Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
            // The scanned raw value only fills the text field; it is not checked until the user
            // presses the validate button.
            textView_licencia.setText(barcode.rawValue);
        }
    }
    /*
    * Actualiza la licencia y abre el formulario de datos del usuario.
    * */
    private void actualitzarLlicencia(String serie){
        llicencia.setTipusLlicencia(Llicencia.TipusLlicencia.Software);
        llicencia.setNumeroSerie(serie);
        startActivity(new Intent(this,FormulariLlicenciaActivity.class));
    }
    /*
    * Con esta función iniciaremos la actividad principal.
    * */
    private void startApplication(){

        Intent replaceLicencia = new Intent(this, StartupActivity.class);
        // The restart extra is set to true for StartupActivity to read.
        replaceLicencia.putExtra("restart", true);
        startActivity(replaceLicencia);

        // Finishing removes this screen from the back stack, so going back from the main app does
        // not return to licence entry.
        this.finish();
    }

}
