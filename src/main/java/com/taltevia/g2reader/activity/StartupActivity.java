/*
 * Shows the start layout and checks the licence status once, on creation; any status other than
 * Registrada opens LlicenciaActivity instead.
 */
package com.taltevia.g2reader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltevia.g2reader.R;
import com.taltevia.g2reader.llicencia.Llicencia;
import com.taltevia.g2reader.llicencia.LlicenciaManager;

/**
 * Pantalla d'inici: sense una llicència registrada obre la pantalla de la llicència.
 */
public class StartupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        Llicencia llicencia = LlicenciaManager.getInstance().getLlicencia();
        if (!llicencia.getStatus().equals(Llicencia.LlicenciaStatus.Registrada)) {
            startActivity(new Intent(this, LlicenciaActivity.class));
            // Finishing removes this screen from the back stack, so Back from the licence screen
            // does not return to it.
            finish();
        }
    }
}
