/*
 * Lets screens capture an image from the camera, a custom capture screen or the gallery, then save
 * a scaled copy and pass its path to the subclass through showPicture. showPictureDialog records
 * the take type and page type and opens a bottom popup. Each option requests camera and storage
 * permission before it launches anything. onActivityResult turns the result into the bitmap bm,
 * scales it, writes it to picAddress and hands that path on. Separate helpers upload one or
 * several stored files through BaseAsyncTask.
 */
package com.cy.lorry;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy.lorry.fileprovider.FileProvider7;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.finals.OtherFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileListObj;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.ui.common.TakePhotoActivity;
import com.cy.lorry.util.ImageTools;
import com.cy.lorry.util.ValidateUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class BaseTakeActivity extends BaseInteractActivity {
    /**
     * REQUEST_CODE_TAKE is used by both the system camera and the custom capture screen.
     * onActivityResult tells them apart only by whether a path comes back in the "data" extra.
     */
    protected static final int REQUEST_CODE_TAKE = 101;
    protected static final int REQUEST_CODE_PICK = 102;

    /**
     * takeType decides what the photograph option launches: TAKE_TYPE_DEFAULT opens the system
     * camera and TAKE_TYPE_CUSTOM opens the capture screen with pageType. Any other value makes
     * that option do nothing.
     */
    protected static final int TAKE_TYPE_DEFAULT = 1;
    protected static final int TAKE_TYPE_CUSTOM = 2;

    public static final int RESULT_GET_CARD_OK = 2;

    /**
     * picAddress is the file the current image is written to. takePhoto sets it before launching
     * the camera so the result can be read back from it, and a gallery pick replaces it with a new
     * name.
     */
    private String picName = "";
    private String picAddress;
    /**
     * Most recently decoded image; each result replaces it and onDestroy recycles it.
     */
    protected Bitmap bm;

    protected LayoutInflater layoutInflater;
    protected int takeType = -1;

    public BaseTakeActivity(int layoutId) {
        super(layoutId);
    }

    protected void uploadPictures(String... strs) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask<>(this, FileListObj.class,
                InterfaceFinals.FILE_MULTI);
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> fileMap = new HashMap<>();
        hashMap.put("fileType", "1");
        // Empty entries are skipped without using a number, so keys stay consecutive. For "a", "",
        // "b" the file map holds fileName1=a and fileName2=b. The first map carries the form
        // fields and the second the file paths.
        int i = 1;
        for (String s : strs) {
            if (!TextUtils.isEmpty(s)) {
                fileMap.put("fileName" + (i++), s);
            }
        }
        baseAsyncTask.execute(new HashMap[]{hashMap, fileMap});
    }

    /**
     * Builds the same numbered file map as the varargs overload, taking the paths from a list.
     */
    protected void uploadPictures(List<String> pictures) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask<>(this, FileListObj.class,
                InterfaceFinals.FILE_MULTI);
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> fileMap = new HashMap<>();
        hashMap.put("fileType", "1");
        int i = 1;
        for (String s : pictures) {
            if (!TextUtils.isEmpty(s)) {
                fileMap.put("fileName" + (i++), s);
            }
        }
        baseAsyncTask.execute(new HashMap[]{hashMap, fileMap});
    }

    /**
     * A single file is sent under one unnumbered fileName key, to a different interface and with a
     * different result type than the multi-file upload.
     */
    protected void uploadPicture(String filePath) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask<>(this, FileNameObj.class,
                InterfaceFinals.FILESINGLEUPLOAD);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fileType", "1");

        HashMap<String, String> fileMap = new HashMap<>();
        fileMap.put("fileName", filePath);
        baseAsyncTask.execute(new HashMap[]{hashMap, fileMap});
    }

    protected void showPictureDialog(int takeType, int pageType) {
        this.takeType = takeType;
        this.pageType = pageType;
        // The popup is anchored to the first child of the window's content frame, which is the
        // root of the activity's own layout.
        View layout = ((ViewGroup) findViewById(
                android.R.id.content)).getChildAt(0);
        showPopupWindow(layout);
    }

    private PopupWindow popWindow;

    private TextView photograph, albums, scan, cancel;

    private void showPopupWindow(View layout) {
        // The popup and its buttons are built once and then only shown again. The listeners
        // therefore read takeType and pageType at click time, after each call has updated them.
        if (popWindow == null) {
            View contentView = LayoutInflater.from(BaseTakeActivity.this).inflate(
                    R.layout.pop_select_photo, null);
            // The content fills the screen, so a tap anywhere outside the option buttons dismisses
            // the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            popWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true
            );
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            initPop(contentView);

            ColorDrawable cd = new ColorDrawable(Color.parseColor("#50000000"));
            popWindow.setBackgroundDrawable(cd);
            popWindow.setAnimationStyle(R.style.PopupWindowUpAndDown);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
        }
        // The scan option is hidden on every show, not only when the popup is created.
        scan.setVisibility(View.GONE);
        popWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    public void initPop(View contentView) {
        photograph = contentView.findViewById(R.id.photograph);
        albums = contentView.findViewById(R.id.albums);
        scan = contentView.findViewById(R.id.scan);
        scan.setVisibility(View.GONE);
        cancel = contentView.findViewById(R.id.cancel);

        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The popup is dismissed first, then both permissions are requested. RxPermissions
                // emits true only when every requested permission is granted, and a refusal does
                // nothing.
                new RxPermissions(BaseTakeActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    switch (takeType) {
                                        case TAKE_TYPE_DEFAULT:
                                            takePhoto();
                                            break;
                                        case TAKE_TYPE_CUSTOM:
                                            takePhoto(pageType);
                                            break;
                                    }
                                }
                            }
                        });
            }

        });

        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Requests the same pair of permissions as the camera option before opening the
                // picker.
                new RxPermissions(BaseTakeActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    selectFromAlbum();
                                }
                            }
                        });
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                new RxPermissions(BaseTakeActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    scanCard();
                                }
                            }
                        });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Empty hook run by the scan option once permissions are granted; subclasses override it.
     */
    protected void scanCard() {

    }

    /**
     * 调用系统相机拍照
     */
    protected void takePhoto() {
        try {
            // The camera writes to the file named here. The name comes from UuidName, and a
            // missing parent directory is created before the launch.
            if (!ValidateUtil.checkSDCardAvailable()) {
                showToast("相机未授权或者SD卡不可用");
                return;
            }
            // 隐式Intent调用系统相机
            picName = UuidName(".jpg");
            picAddress = OtherFinals.DIR_IMG + picName;
            File file = new File(picAddress);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.deleteOnExit();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // FileProvider7 turns the file into a URI that the camera app writes to. If no camera
            // app exists, ActivityNotFoundException is caught and shown as a toast.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, file));
            startActivityForResult(intent, REQUEST_CODE_TAKE);
        } catch (ActivityNotFoundException e) {
            showToast("拍照异常");
        }
    }

    private int pageType = -1;

    protected void takePhoto(int pageType) {
        // Passes pageType as the Serializable "data" extra (a boxed Integer); the result returns
        // under REQUEST_CODE_TAKE.
        startActivityForResult(TakePhotoActivity.class, pageType, REQUEST_CODE_TAKE);
    }

    /**
     * 从相册中选取照片
     */
    protected void selectFromAlbum() {
        try {
            Intent intent;
            // Below API 19 a generic content chooser is used, and from 19 on the picker targets
            // external image media. Both are limited to image types.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast("没有找到所选照片");
        }
    }

    protected String UuidName(String type_name) {
        // The UUID is derived from the decimal string of the current time in milliseconds, and the
        // given suffix such as ".jpg" is appended unchanged.
        long now = System.currentTimeMillis();
        UUID uuid = UUID.nameUUIDFromBytes((String.valueOf(now)).getBytes());
        return uuid.toString() + type_name;
    }

    private String getPicPath(Uri fileUrl) {
        // Reads the DATA column for the content URI. Returns null when the resolver gives no
        // cursor, and an empty string when the cursor has no rows.
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(fileUrl, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picPath = "";
        if (cursor.moveToFirst()) {
            int dataColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            picPath = cursor.getString(dataColumn);
        }
        cursor.close();
        return picPath;
    }

    /**
     * 回调返回的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns at once and leaves bm and picAddress unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE:
                // TakePhotoActivity returns a path in the "data" extra. The system camera may
                // return no intent or one without that path, and then the picAddress set in
                // takePhoto is used.
                if (data != null) {
                    String returnedPath = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(returnedPath)) {
                        picAddress = returnedPath;
                    }
                }
                // If neither the returned extra nor takePhoto supplied a path, nothing is decoded
                // or shown.
                if (TextUtils.isEmpty(picAddress)) {
                    return;
                }
                bm = ImageTools.scaleBitmap(picAddress, 720, 1080, 600);
                break;
            case REQUEST_CODE_PICK:
                if (data == null) {
                    return;
                }
                // Some pickers return a bitmap in the "data" extra. Otherwise the URI is resolved
                // to a file path, falling back to the URI's own path when the media store gives
                // none.
                bm = data.getParcelableExtra("data");
                if (bm == null) {
                    Uri fileUrl = data.getData();
                    if (fileUrl == null) {
                        return;
                    }
                    String filePath = getPicPath(fileUrl);
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = fileUrl.getPath();
                    }
                    bm = ImageTools.scaleBitmap(filePath, 720, 1080, 600);
                } else {
                    bm = ImageTools.scaleBitmap(bm, 720, 1080, 600);
                }
                // A picked image gets a new name under the image directory, so the scaled copy is
                // written there and not over the chosen file.
                picName = UuidName(".jpg");
                picAddress = OtherFinals.DIR_IMG + picName;
                break;
        }
        // If decoding failed, bm is null and nothing is saved or shown.
        if (bm == null) {
            return;
        }
        // The bitmap is written to picAddress before the subclass receives that path, so
        // showPicture can read the file.
        ImageTools.savePhotoToSDCard(bm, picAddress);
        showPicture(picAddress);
    }

    protected abstract void showPicture(String... path);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last bitmap's pixels, so subclasses must not use bm after calling
        // super.onDestroy.
        if (bm != null) {
            bm.recycle();
        }
    }
}
