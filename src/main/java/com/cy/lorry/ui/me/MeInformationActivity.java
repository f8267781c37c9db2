/*
 * Displays and edits the signed-in user's profile passed in as the "data" extra: avatar, user
 * name, masked phone number, registration time and a QR code share popup. Tapping the avatar runs
 * the inherited picture picker, and showPicture shows the circular image and uploads it. The
 * upload's success callback sends the returned file name to the photo-update interface, whose
 * success flags the Me page for refresh. The name and phone rows open editor screens whose results
 * come back through onActivityResult and update the labels.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.MyQRCodePopupWindowManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.ImageTools;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * 我的信息
 */
public class MeInformationActivity extends BaseTakeActivity implements View.OnClickListener {

    /**
     * Request codes that route editor results in onActivityResult; the phone row uses the
     * nick-name code and the user-name row uses the real-name code.
     */
    public static final int REQUEST_CODE_NICK_NAME_CODE = 4;
    public static final int REQUEST_CODE_REAL_NAME_CODE = 5;

    private MyHomeInfoObj myHomeInfoObj;
    /**
     * Created on the first QR tap and reused afterwards, so its share content comes from the
     * profile data present at that first tap.
     */
    private MyQRCodePopupWindowManager myQRCodePopupWindowManager;

    private RelativeLayout rlHead;
    private ImageView ivHead;
    private ClickItemView itemUserName,itemMobile;
    private RelativeLayout rlQRCode;
    private ClickItemView itemRegisterTime;

    private String headPicPath;//头像路径

    public MeInformationActivity() {
        super(R.layout.act_me_infomation);
    }

    @Override
    protected void getData() {
        // May be null if the launcher sent no "data" extra; the uses below check for null before
        // reading it.
        myHomeInfoObj = (MyHomeInfoObj) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("我的");
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        rlHead.setOnClickListener(this);

        ivHead = (ImageView) findViewById(R.id.iv_head);

        itemUserName = (ClickItemView) findViewById(R.id.item_username);
        itemUserName.setOnClickListener(this);
        rlQRCode = (RelativeLayout) findViewById(R.id.rl_qrcode);
        rlQRCode.setOnClickListener(this);
        itemMobile = (ClickItemView) findViewById(R.id.item_mobile);
        itemMobile.setOnClickListener(this);
        itemRegisterTime = (ClickItemView) findViewById(R.id.item_register_time);
    }

    @Override
    protected void refreshView() {
        // Without a profile object the views keep their layout defaults.
        if(myHomeInfoObj != null){

            // 头像显示
            Picasso.with(this)
                        .load("http://files.example/file/downSingleFile?fileType=1&fileName="+myHomeInfoObj.getPhotosAddress())
                        .error(R.drawable.head_default)
                        .transform(new CircleImageTransformation())
                        .into(ivHead);

            itemUserName.setRightLabel(myHomeInfoObj.getUserName());
            // Spaces are stripped before masking, so a formatted number such as "138 1234 5678" is
            // masked as its 11 digits.
            itemMobile.setRightLabel(DeviceUtil.hide(myHomeInfoObj.getPhoneNumber().replace(" ", "")));
            itemRegisterTime.setRightLabel(myHomeInfoObj.getRegisterTime());
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // The avatar is updated in two steps: the file upload returns a stored file name, which is
        // then sent to the photo-update interface; a null upload result skips the second step.
        if (obj.getInf() == InterfaceFinals.FILESINGLEUPLOAD) {
            FileNameObj fileNameObj = (FileNameObj) obj.getData();
            if (fileNameObj != null) {
                updatePersonnelPhotos(fileNameObj.getFileName());
            }

        }else if(obj.getInf() == InterfaceFinals.UPDATEPERSONNELPHOTOS){
            // Only the global refresh flag is set here; the avatar on this screen was already
            // replaced in showPicture.
            GlobalParams.isNeedRefreshMePage= true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_head:
                // takeType 1 (TAKE_TYPE_DEFAULT) shoots with the system camera; pageType -1 is read
                // only by the custom camera (TAKE_TYPE_CUSTOM), so it is unused here.
                showPictureDialog(1,-1);
                break;

            case R.id.item_username:
                // Defaults to an empty string when no profile was passed, so the editor still
                // opens.
                String userName = "";
                if(myHomeInfoObj != null){
                    userName = myHomeInfoObj.getUserName();
                }
                startActivityForResult(ModifyTheNameActivity.class,userName, REQUEST_CODE_REAL_NAME_CODE);
                break;

            case R.id.rl_qrcode:
                // Without profile data there is no QR URL to share, so the tap is ignored.
                if(myHomeInfoObj == null) return;
                if(myQRCodePopupWindowManager == null){
                    myQRCodePopupWindowManager = new MyQRCodePopupWindowManager(this);
                    myQRCodePopupWindowManager.setShareContent("示例网","示例网",myHomeInfoObj.getQrCodeUrl());
                }
                myQRCodePopupWindowManager.showFromAtWindowCenter(rlQRCode);
                break;

            case R.id.item_mobile:
                String phone = "";
                if(myHomeInfoObj != null){
                    phone = myHomeInfoObj.getPhoneNumber();
                }
                startActivityForResult(ModifyNickNameActivity.class,phone, REQUEST_CODE_NICK_NAME_CODE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理分享回调
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            case REQUEST_CODE_NICK_NAME_CODE:
                // The returned number is shown as it comes back, without the masking applied in
                // refreshView.
                String mobile = data.getStringExtra("nickName");
                itemMobile.setRightLabel(mobile);
                break;
            case REQUEST_CODE_REAL_NAME_CODE:
                String name = data.getStringExtra("realName");
                if (myHomeInfoObj != null) {
                    // The new name goes into the profile object as well as the label, and the Me
                    // page is flagged for refresh.
                    myHomeInfoObj.setUserName(name);
                }
                itemUserName.setRightLabel(name);
                GlobalParams.isNeedRefreshMePage = true;
                break;
        }

    }

    /**
     * Sends the uploaded file name under the personnelPhotosMd5 key; the reply arrives in
     * onSuccess as UPDATEPERSONNELPHOTOS.
     */
    protected void updatePersonnelPhotos(String imageName) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, Object.class, InterfaceFinals.UPDATEPERSONNELPHOTOS);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("personnelPhotosMd5", imageName);
        baseAsyncTask.execute(new HashMap[]{hashMap});
    }

    @Override
    protected void showPicture(String... path) {

        // Receives the picked image path; the preview is set from the inherited bm bitmap before
        // the upload finishes, and the upload's reply comes back as FILESINGLEUPLOAD.
        headPicPath = path[0];
        ivHead.setImageBitmap(ImageTools.toCircleBitmap(bm));
        uploadPicture(headPicPath);
    }


}
