/*
 * Collects four photos for identity verification: the two sides of an ID card and two pages of a
 * vehicle licence. Each photo is uploaded as soon as it is taken, and the uploaded file names are
 * passed on to the next step. A tap sets curPicType and opens a picture dialog. Page types 3 and 4
 * go to the capture screen, whose card info onActivityResult reads for name, number and validity
 * period; other photos arrive through showPicture. Either path sets curUploadType before
 * uploading, and onSuccess stores the returned file name under that type. Images already named in
 * the incoming data are loaded instead and cannot be retaken. The title bar button requires all
 * four names, adds the card fields to the shared params map and opens the second step, whose OK
 * result closes this screen too.
 */
package com.cy.lorry.ui.me.authen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.finals.OtherFinals;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.common.ocr.CaptureActivity;
import com.cy.lorry.util.ImageTools;
import com.cy.lorry.widget.CustomDialog;
import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AuthenPersonFirstActivity extends BaseTakeActivity implements View.OnClickListener {
    /**
     * Request code for the second step; an OK result from it is passed back and this screen
     * finishes.
     */
    public static int AUTHEN_CODE = 99;

    /**
     * Incoming data from the intent, reused as the outgoing map: file names, name, id, and start
     * and end times are written into it before the second step opens.
     */
    private HashMap<String,String> params;

    private String name;
    private String idNum;
    /**
     * Validity period text read from the card reverse; the next step gets its first and last ten
     * characters as start and end time.
     */
    private String usedPeriod;

    private ImageView ivFront;
    private ImageView ivReverse;
    private ImageView ivDriverLicenceFirst;
    private ImageView ivDriverLicenceSecond;

    private static Bitmap bitFront;
    private static Bitmap bitBack;

    /**
     * curUploadType names the photo whose upload is running, and curPicType the photo being
     * captured; both hold one of the PIC_TYPE values.
     */
    private int curUploadType;
    private int curPicType;
    private static final int PIC_TYPE_FRONT = 0;
    private static final int PIC_TYPE_REVERSE = 1;
    private static final int PIC_TYPE_DRIVER_LICENSE_FIRST = 2;
    private static final int PIC_TYPE_DRIVER_LICENSE_SECOND = 3;

    /**
     * Server file names from uploads or incoming data; any empty one blocks the next step.
     */
    private String mFrontRemotePath;
    private String mReverseRemotePath;
    private String mDriverLicenseFirstRemotePath;
    private String mDriverLicenseSecondRemotePath;

    /**
     * Paths of the images saved on the device before they are uploaded.
     */
    private String mFrontLocalPath;
    private String mReverseLocalPath;
    private String mLicenceFirstLocalPath;
    private String mLicenceSecondLocalPath;

    public AuthenPersonFirstActivity() {
        super(R.layout.act_authen_person);
    }

    @Override
    public void onSuccess(SuccessObj model) {
        // Only single-file uploads are handled. The returned name is filed under curUploadType as
        // it stands when the response arrives, so it must still name the photo that was sent.
        if (model.getInf() == InterfaceFinals.FILESINGLEUPLOAD) {
            FileNameObj obj = (FileNameObj) model.getData();
            // A missing body leaves the remote path empty, so the photo still counts as not
            // uploaded.
            if (obj == null) {
                showToast("图片上传失败");
                return;
            }

            switch (curUploadType) {
                case PIC_TYPE_FRONT:
                    mFrontRemotePath = obj.getFileName();
                    break;
                case PIC_TYPE_REVERSE:
                    mReverseRemotePath = obj.getFileName();
                    break;
                case PIC_TYPE_DRIVER_LICENSE_FIRST:
                    mDriverLicenseFirstRemotePath = obj.getFileName();
                    break;
                case PIC_TYPE_DRIVER_LICENSE_SECOND:
                    mDriverLicenseSecondRemotePath = obj.getFileName();
                    break;
            }
        }
    }

    @Override
    protected void getData() {
        // Data from a previous attempt may carry the name, id and image names; without it an empty
        // map is used.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (params==null){
            params = new HashMap<>();
        }else{
            name = params.get("name");
            idNum = params.get("id");
        }
    }

    @Override
    protected void findView() {
        ivFront = (ImageView) findViewById(R.id.iv_front);
        ivReverse = (ImageView) findViewById(R.id.iv_reverse);
        ivDriverLicenceFirst = (ImageView) findViewById(R.id.iv_car_first);
        ivDriverLicenceSecond = (ImageView) findViewById(R.id.iv_car_second);
        ivFront.setOnClickListener(this);
        ivReverse.setOnClickListener(this);
        ivDriverLicenceFirst.setOnClickListener(this);
        ivDriverLicenceSecond.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("我的认证（未认证）");
        setTitleBarRightBtn("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four photos must be uploaded before going on.
                if (TextUtils.isEmpty(mFrontRemotePath)
                        || TextUtils.isEmpty(mReverseRemotePath)
                        || TextUtils.isEmpty(mDriverLicenseFirstRemotePath)
                        || TextUtils.isEmpty(mDriverLicenseSecondRemotePath)) {
                    showDialog("您有照片未上传\n请上传后再试", "确认", new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            dialog.dismiss();
                        }
                    }, null, null);
                    return;
                }
                params.put("front",mFrontRemotePath);
                params.put("reverse",mReverseRemotePath);
                params.put("driverLicenseFirst",mDriverLicenseFirstRemotePath);
                params.put("driverLicenseSecond",mDriverLicenseSecondRemotePath);
                params.put("name",name);
                params.put("id",idNum);
                // A 21-character period gives characters 0 to 9 as start and 11 to 20 as end. A
                // null period, or one shorter than ten characters, throws; the exception is
                // caught, the times are left out, and the step still opens.
                try {
                    params.put("startTime",usedPeriod.substring(0, 10));
                    params.put("endTime",usedPeriod.substring(usedPeriod.length() - 10, usedPeriod.length()));
                } catch (Exception e) {
                }
                startActivityForResult(AuthenPersonSecondActivity.class,params,AUTHEN_CODE);
            }
        });

        loadImage(params);
    }

    /**
     * For each image name already in the map, records it as uploaded and loads it with Picasso
     * from the file download service, showing grey on error. It then removes the tap listener so
     * that photo cannot be retaken.
     */
    private void loadImage(HashMap<String, String> imgMap) {
        if (!TextUtils.isEmpty(imgMap.get("front"))) {
            mFrontRemotePath = imgMap.get("front");
            Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + mFrontRemotePath).error(R.drawable.bg_grey).into(ivFront);
            ivFront.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(imgMap.get("reverse"))) {
            mReverseRemotePath = imgMap.get("reverse");
            Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + mReverseRemotePath).error(R.drawable.bg_grey).into(ivReverse);
            ivReverse.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(imgMap.get("driverLicenseFirst"))) {
            mDriverLicenseFirstRemotePath = imgMap.get("driverLicenseFirst");
            Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + mDriverLicenseFirstRemotePath).error(R.drawable.bg_grey).into(ivDriverLicenceFirst);
            ivDriverLicenceFirst.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(imgMap.get("driverLicenseSecond"))) {
            mDriverLicenseSecondRemotePath = imgMap.get("driverLicenseSecond");
            Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + mDriverLicenseSecondRemotePath).error(R.drawable.bg_grey).into(ivDriverLicenceSecond);
            ivDriverLicenceSecond.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front:
                // Marks which photo the picture result belongs to before the dialog opens.
                curPicType = PIC_TYPE_FRONT;
                showPictureDialog(2, 3);/*身份证拍照*/
                break;
            case R.id.iv_reverse:
                curPicType = PIC_TYPE_REVERSE;
                showPictureDialog(2, 4);/*身份证拍照*/
                break;
            case R.id.iv_car_first:
                curPicType = PIC_TYPE_DRIVER_LICENSE_FIRST;
                showPictureDialog(2, 2);/*行驶证主页*/
                break;
            case R.id.iv_car_second:
                curPicType = PIC_TYPE_DRIVER_LICENSE_SECOND;
                showPictureDialog(2, 1);/*行驶证副页*/
                break;
        }
    }

    @Override
    protected void showPicture(String... pathNames) {
        // Handles photos that do not come back through the capture screen. The first path is kept,
        // the shown image comes from bm, which is not declared here, and curUploadType is set
        // before the upload so onSuccess files the name correctly.
        switch (curPicType) {
            case PIC_TYPE_FRONT:
                mFrontLocalPath = pathNames[0];
                ivFront.setImageBitmap(bm);
                curUploadType = PIC_TYPE_FRONT;
                uploadPicture(mFrontLocalPath);

                break;
            case PIC_TYPE_REVERSE:
                mReverseLocalPath = pathNames[0];
                ivReverse.setImageBitmap(bm);
                curUploadType = PIC_TYPE_REVERSE;
                uploadPicture(mReverseLocalPath);

                break;
            case PIC_TYPE_DRIVER_LICENSE_FIRST:
                mLicenceFirstLocalPath = pathNames[0];
                ivDriverLicenceFirst.setImageBitmap(bm);
                curUploadType = PIC_TYPE_DRIVER_LICENSE_FIRST;
                uploadPicture(mLicenceFirstLocalPath);

                break;
            case PIC_TYPE_DRIVER_LICENSE_SECOND:
                mLicenceSecondLocalPath = pathNames[0];
                ivDriverLicenceSecond.setImageBitmap(bm);
                curUploadType = PIC_TYPE_DRIVER_LICENSE_SECOND;
                uploadPicture(mLicenceSecondLocalPath);

                break;
        }
    }

    @Override
    protected void takePhoto(int pageType) {
        // Page types 3 and 4 open the capture screen under request code 2, whose card info
        // onActivityResult reads; all other types use the base capture.
        if (pageType == 3 || pageType == 4) {
            startActivityForResult(CaptureActivity.class, null, 2);
        } else {
            super.takePhoto(pageType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // An OK result from the second step is passed back, so the caller sees the whole flow
        // succeed.
        if (requestCode == AUTHEN_CODE) {
            setResult(RESULT_OK);
            finish();
        }
        // Result of the capture screen; curPicType decides which card side it was.
        if (requestCode == 2) {
            switch (curPicType) {
                case PIC_TYPE_FRONT:
                    CardInfo card = (CardInfo) data.getSerializableExtra("cardinfo");
                    // Rounds the corners of the captured bitmap with radius 5. If needScale
                    // reports it over 700, it is scaled to 720, and if it is still over, it is
                    // compressed against 700.
                    bitFront = ImageTools.toRoundBitmap(CaptureActivity.TakeBitmap, 5.0f);
                    name = card.getFieldString(TFieldID.NAME);
                    if (ImageTools.needScale(bitFront, 700)) {
                        bitFront = ImageTools.scaleBitmap(bitFront, 720);
                    }
                    if (ImageTools.needScale(bitFront, 700)) {
                        bitFront = ImageTools.compressImage(bitFront, 700);
                    }

                    idNum = card.getFieldString(TFieldID.NUM);
                    name = card.getFieldString(TFieldID.NAME);

                    // Without a recognised number the photo is neither shown nor uploaded, so the
                    // remote path stays empty and the next step stays blocked.
                    if (TextUtils.isEmpty(idNum)) {
                        showDialog("您上传的身份证正面无法识别\n请重新上传", "确认", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                            }
                        }, null, null);
                    } else {
                        ivFront.setImageBitmap(bitFront);

                        // The bitmap is saved under a fresh unique .jpg name in the image
                        // directory so uploadPicture can read it from a file.
                        String picName = UuidName(".jpg");
                        mFrontLocalPath = OtherFinals.DIR_IMG + picName;
                        ImageTools.savePhotoToSDCard(bitFront, mFrontLocalPath);


                        curUploadType = PIC_TYPE_FRONT;
                        uploadPicture(mFrontLocalPath);
                    }
                    break;
                case PIC_TYPE_REVERSE:
                    CardInfo backcard = (CardInfo) data.getSerializableExtra("cardinfo");
                    bitBack = ImageTools.toRoundBitmap(CaptureActivity.TakeBitmap, 5.0f);
                    backcard.getFieldString(TFieldID.NAME);
                    if (ImageTools.needScale(bitBack, 700)) {
                        bitBack = ImageTools.scaleBitmap(bitBack, 720);
                    }
                    if (ImageTools.needScale(bitBack, 700)) {
                        bitBack = ImageTools.compressImage(bitBack, 700);
                    }

                    // The period is the only field checked on the reverse; an empty one rejects
                    // the photo the same way as on the front.
                    usedPeriod = backcard.getFieldString(TFieldID.PERIOD);
                    if (TextUtils.isEmpty(usedPeriod)) {
                        showDialog("您上传的身份证反面无法识别\n请重新上传", "确认", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                            }
                        }, null, null);
                    } else {
                        curUploadType = PIC_TYPE_REVERSE;
                        ivReverse.setImageBitmap(bitBack);

                        String picName = UuidName(".jpg");
                        mReverseLocalPath = OtherFinals.DIR_IMG + picName;
                        ImageTools.savePhotoToSDCard(bitBack, mReverseLocalPath);
                        uploadPicture(mReverseLocalPath);
                    }
                    break;
            }
        }
    }
}
