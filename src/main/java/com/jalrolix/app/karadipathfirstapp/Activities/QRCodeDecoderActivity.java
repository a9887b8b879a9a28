package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.jalrolix.app.karadipathfirstapp.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans a kit's activation code with the camera and hands it back to AddKidDetails, as qrCode1
 * for the new-child form (type 1) or qrCode2 for the code-only form (type 2).
 */
public class QRCodeDecoderActivity extends AppCompatActivity implements BarcodeCallback {

    private DecoratedBarcodeView scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_decoder);
        scanner = (DecoratedBarcodeView) findViewById(R.id.scanner);
        scanner.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        Intent addKid = addKidDetails();
        addKid.putExtra(getIntent().getIntExtra("type", 1) == 2 ? "qrCode2" : "qrCode1", result.getText());
        startActivity(addKid);
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void onBackPressed() {
        startActivity(addKidDetails());
        finish();
    }

    /**
     * AddKidDetails with the child list and form type this screen was given.
     */
    private Intent addKidDetails() {
        Intent addKid = new Intent(this, AddKidDetails.class);
        addKid.putExtra("childList", getIntent().getSerializableExtra("childList"));
        addKid.putExtra("type", getIntent().getIntExtra("type", 1));
        return addKid;
    }
}
