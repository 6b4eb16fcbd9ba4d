/*
 * Opens the camera preview, feeds its frames to a barcode detector and ends with the first code
 * found. The camera needs two things before it starts: the preview surface and the camera
 * permission. startCamera is called when either one arrives and returns early until both are
 * there. The detector's callback runs off the UI thread, so the result is posted back before
 * finishing. A denied permission ends with RESULT_CANCELED, and the camera and detector are
 * released when the activity is destroyed.
 */
package com.taltevia.g2reader.lectorqr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.taltevia.g2reader.R;

import java.io.IOException;

/**
 * Llegeix un codi amb la càmera i el retorna com a resultat (RESULT_OK amb el {@link Barcode}).
 */
public class BarcodeReaderActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Extra that holds the detected Barcode in the result Intent; it travels as a Parcelable.
     */
    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    private static final String KEY_AUTO_FOCUS = "key_auto_focus";
    // CameraSource of play-services-vision has no flash setting, so the flash choice is not applied.
    private static final String KEY_USE_FLASH = "key_use_flash";
    private static final int CAMERA_PERMISSION_REQUEST = 1208;
    private static final String TAG = "BarcodeReaderActivity";

    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceHolder surfaceHolder;

    /**
     * Builds the intent that callers start for a result; without the auto focus extra, onCreate
     * falls back to true.
     */
    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean useFlash) {
        Intent intent = new Intent(context, BarcodeReaderActivity.class);
        intent.putExtra(KEY_AUTO_FOCUS, autoFocus);
        intent.putExtra(KEY_USE_FLASH, useFlash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_reader);

        barcodeDetector = new BarcodeDetector.Builder(this).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() > 0) {
                    // When one frame holds several codes, only the one at index 0 is returned.
                    Barcode barcode = barcodes.valueAt(0);
                    // setResult and finish are Activity calls, so they are posted to the UI thread
                    // from the detector's thread.
                    runOnUiThread(() -> {
                        setResult(RESULT_OK, new Intent().putExtra(KEY_CAPTURED_BARCODE, barcode));
                        finish();
                    });
                }
            }
        });
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(getIntent().getBooleanExtra(KEY_AUTO_FOCUS, true))
                .build();

        SurfaceView preview = findViewById(R.id.barcode_reader_preview);
        preview.getHolder().addCallback(this);

        // If the permission is already granted, nothing is asked; the camera then starts from
        // surfaceCreated.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, which Android gives when the request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void startCamera() {
        if (surfaceHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            cameraSource.start(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            // A start failure is only logged: the activity stays open with an empty preview and no
            // result set.
            Log.e(TAG, "Camera source could not start", e);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Clearing the holder keeps a later permission grant from starting the camera on a surface
        // that no longer exists.
        surfaceHolder = null;
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
        barcodeDetector.release();
    }
}
