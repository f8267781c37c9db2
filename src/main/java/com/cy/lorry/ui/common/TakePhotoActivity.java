/*
 * Asks the system camera to save a photo to a new file under DIR_IMG, named from the "data" extra
 * and the current time, and returns its absolute path in the "data" result extra. The file is kept
 * across recreation through the saved state, so the result still finds it if the activity was
 * destroyed while the camera ran. With no camera app, or when the shot is cancelled or the file is
 * missing, it finishes without setting a result.
 */
package com.cy.lorry.ui.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cy.lorry.fileprovider.FileProvider7;
import com.cy.lorry.finals.OtherFinals;

import java.io.File;

/**
 * 拍照：页面类型（"data"，1-4）对应的证件照片由相机拍到DIR_IMG下，路径以"data"返回
 */
public class TakePhotoActivity extends Activity {

    private static final int REQUEST_CODE_CAMERA = 1;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            // Returning here keeps a recreated activity from launching the camera a second time.
            return;
        }
        file = new File(OtherFinals.DIR_IMG, "page" + getIntent().getSerializableExtra("data") + "_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, file));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("file", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && file.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
        }
        finish();
    }
}
