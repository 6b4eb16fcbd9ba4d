/*
 * Collects the licence holder's email, company, first name and surnames, with the fields prefilled
 * from the licence held by LlicenciaManager. Pressing continue runs validar over all four fields.
 * Only when every field passes are the edited values written back into that licence object and its
 * update method called. The toolbar's up arrow behaves like the back button.
 */
package com.taltevia.g2reader.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltevia.g2reader.R;
import com.taltevia.g2reader.llicencia.Llicencia;
import com.taltevia.g2reader.llicencia.LlicenciaManager;

public class FormulariLlicenciaActivity extends AppCompatActivity {

    private OnConfirmListener mListener;

    private EditText txtEmail;
    private EditText txtEmpresa;
    private EditText txtNom;
    private EditText txtCognoms;

    private Llicencia llicencia;

    public interface OnConfirmListener {
        void OnConfirm();
    }

    public void setmListener(OnConfirmListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_formulari_llicencia);
        Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because the toolbar was installed as the action
            // bar on the line before.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.txtEmail = findViewById(R.id.fragment_formulari_llicencia_txtEmail);
        this.txtEmpresa = findViewById(R.id.fragment_formulari_llicencia_txtEmpresa);
        this.txtNom = findViewById(R.id.fragment_formulari_llicencia_txtNom);
        this.txtCognoms = findViewById(R.id.fragment_formulari_llicencia_txtCognoms);

        // Fields are filled from the current licence, so a returning user sees and edits what was
        // stored rather than an empty form.
        this.llicencia = LlicenciaManager.getInstance().getLlicencia();
        this.txtEmail.setText(this.llicencia.getEmail());
        this.txtEmpresa.setText(this.llicencia.getEmpresa());
        this.txtNom.setText(this.llicencia.getNom());
        this.txtCognoms.setText(this.llicencia.getCognoms());

        Button btnContinuar = findViewById(R.id.fragment_formulari_llicencia_btnContinuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved unless validar accepts all four fields; on failure, the error
                // markers it set stay on the failing inputs.
                if (validar()) {
                    llicencia.setEmail(txtEmail.getText().toString());
                    llicencia.setEmpresa(txtEmpresa.getText().toString());
                    llicencia.setNom(txtNom.getText().toString());
                    llicencia.setCognoms(txtCognoms.getText().toString());
                    // update runs after all four setters, so it sees the complete edited set of
                    // values.
                    llicencia.update();
                }
            }
        });
    }



    /**
     * Checks every field instead of stopping at the first failure, so each press sets or clears
     * the error on all four inputs at once. Email must be non-empty and match Android's
     * EMAIL_ADDRESS pattern. The other three only need to be non-empty, with no trimming, so a
     * value of just spaces passes.
     */
    private boolean validar(){

        boolean isValid = true;
        String email = txtEmail.getText().toString();
        String empresa = txtEmpresa.getText().toString();
        String nom = txtNom.getText().toString();
        String cognom =txtCognoms.getText().toString();
        if (!email.isEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                isValid = false;
                txtEmail.setError(getResources().getString(R.string.email_invalid));
            }else{
                // Passing null clears any error left from an earlier press.
                txtEmail.setError(null);
            }
        }else{
            isValid=false;
            txtEmail.setError(getResources().getString(R.string.camp_obligatori));
        }
        if (empresa.isEmpty()) {
            isValid = false;
            txtEmpresa.setError(getResources().getString(R.string.camp_obligatori));
        }else{
            txtEmpresa.setError(null);
        }

        if (nom.isEmpty()) {
            isValid = false;
            txtNom.setError(getResources().getString(R.string.camp_obligatori));
        }else{
            txtNom.setError(null);
        }

        if (cognom.isEmpty()) {
            isValid = false;
            txtCognoms.setError(getResources().getString(R.string.camp_obligatori));
        }else{
            txtCognoms.setError(null);
        }

        return isValid;
    }
}
