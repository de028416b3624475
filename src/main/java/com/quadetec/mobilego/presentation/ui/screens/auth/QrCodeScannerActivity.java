/*
 * Full-screen QR scanner shared by the login, register-device and SIM screens. It asks for the
 * camera when it does not have it, shows the camera preview with the zxing-android-embedded
 * DecoratedBarcodeView restricted to QR codes, and returns the first code it reads to the caller
 * as RESULT_OK with the text in the qr_code_data extra; the caller decides what the code means.
 * "Cancel", Back or a refused camera return RESULT_CANCELED.
 */
package com.quadetec.mobilego.presentation.ui.screens.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.quadetec.mobilego.R;

import java.util.Collections;

public final class QrCodeScannerActivity extends AppCompatActivity {
    /** Extra that carries the scanned text back to the caller. */
    public static final String EXTRA_QR_CODE_DATA = "qr_code_data";

    private DecoratedBarcodeView barcodeView;
    /** Set once a code is returned, so a second frame cannot answer twice. */
    private boolean delivered;

    private final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (Boolean.TRUE.equals(granted)) {
                    startScanning();
                } else {
                    Toast.makeText(this, "Camera permission is needed to scan a QR code", Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        this.barcodeView = findViewById(R.id.barcodeScanner);
        this.barcodeView.getBarcodeView().setDecoderFactory(
                new DefaultDecoderFactory(Collections.singletonList(BarcodeFormat.QR_CODE)));
        this.barcodeView.setStatusText("Point the camera at the QR code");
        findViewById(R.id.btnCancelScan).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        this.barcodeView.decodeSingle(this::onBarcode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == 0) {
            startScanning();
        } else {
            this.cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.barcodeView.pause();
    }

    private void startScanning() {
        if (!this.delivered) {
            this.barcodeView.resume();
        }
    }

    private void onBarcode(BarcodeResult result) {
        String text = result != null ? result.getText() : null;
        if (text != null && text.length() > 0) {
            onCodeScanned(text);
        } else {
            // Nothing readable yet: keep looking.
            this.barcodeView.decodeSingle(this::onBarcode);
        }
    }

    /** Returns the scanned text to the caller and closes the scanner. */
    public void onCodeScanned(String text) {
        if (this.delivered) {
            return;
        }
        this.delivered = true;
        this.barcodeView.pause();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_QR_CODE_DATA, text));
        finish();
    }
}
