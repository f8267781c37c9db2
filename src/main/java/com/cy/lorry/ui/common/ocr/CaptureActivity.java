/*
 * Shows a capture screen whose button starts the system camera, saving to a new cache file. On a
 * good result the photo is decoded into the static TakeBitmap and a new CardInfo is returned under
 * "cardinfo"; callers read the image from TakeBitmap, not from the intent. A cancelled shot leaves
 * the screen open for another try, while a missing camera app finishes it. CameraManager.init runs
 * before the layout is set, so CameraManager.get has a rectangle by then.
 */
package com.cy.lorry.ui.common.ocr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cy.lorry.R;
import com.cy.lorry.fileprovider.FileProvider7;
import com.idcard.CardInfo;

import java.io.File;

/**
 * 身份证扫描：在取景框内拍下证件，照片留在TakeBitmap，识别结果以"cardinfo"返回
 */
public class CaptureActivity extends Activity {

    /**
     * Static, so the last decoded photo outlives this activity until something replaces or clears
     * it.
     */
    public static Bitmap TakeBitmap;
    private static final int REQUEST_CODE_CAMERA = 1;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.init(this);
        setContentView(R.layout.act_capture);
        findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                file = new File(getCacheDir(), "card_" + System.currentTimeMillis() + ".jpg");
                file.getParentFile().mkdirs();
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(CaptureActivity.this, file));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } catch (ActivityNotFoundException e) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && file != null && file.exists()) {
            TakeBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            setResult(RESULT_OK, new Intent().putExtra("cardinfo", new CardInfo()));
            finish();
        }
    }
}
