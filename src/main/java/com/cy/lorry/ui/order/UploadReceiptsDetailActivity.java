/*
 * Lets the user edit the receipts attached to a consignment and upload them. Each receipt has a
 * type, a number and up to MAX_COUNT images, and the list adapter's callbacks and the base class's
 * picture picker edit these in place. Each receipt's localImages list holds stored remote images,
 * newly picked local images and, unless the list is full, one trailing placeholder entry. The
 * title-bar button validates the receipts, then findImageToUpload walks them in order: it uploads
 * each receipt's new pictures one receipt at a time, and onSuccess resumes the walk with the
 * returned file names. Once every receipt has its imgMd5 list, uploadReceipts posts them all as
 * JSON, and a successful reply opens the result screen.
 */
package com.cy.lorry.ui.order;

import android.app.ProgressDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.UploadReceiptsAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.obj.FileListObj;
import com.cy.lorry.obj.LocalMedia;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.obj.ReceiptsObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.CustomImageSpan;
import com.cy.lorry.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadReceiptsDetailActivity extends BaseTakeActivity implements OnClickListener{
	
	public static final int REQUEST_UPLOAD_RECEIPTS = 100;
	/**
	 * Cap on entries in one receipt's image list, counting the trailing placeholder; once ten real
	 * images are present the placeholder is dropped.
	 */
	public static final int MAX_COUNT = 10;
	
	private TextView tvAddReceipts;
	private NoScrollListView lvReceipts;
	
	private OrderTDObj tdInfo;
	private List<ReceiptsObj> receiptsData;
	private UploadReceiptsAdapter adapter;
	/**
	 * Advanced by findImageToUpload and onSuccess, and read by onSuccess to know which receipt the
	 * returned file names belong to.
	 */
	private int uploadImagePosition;	//上传第几条单据的图片
	/**
	 * Set by addReceiptsPic and read later by showPicture when the chosen picture arrives.
	 */
	private int operationPosition;	//对第几条单据进行图片操作
	private ProgressDialog proDialog;
	/**
	 * Row callbacks from the adapter; each one edits receiptsData in place, and all but the number
	 * edit refresh the adapter afterwards.
	 */
	private OnReceiptsChangeListener onReceiptsChangeListener = new OnReceiptsChangeListener() {
		
		@Override
		public void onReceiptsTypeChanged(CodeValueBean item, int position) {
			receiptsData.get(position).setCarrierBillType(item.getCode());
			receiptsData.get(position).setCarrierBillTypeValue(item.getValue());
			
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onReceiptsDelete(int position) {
			receiptsData.remove(position);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onReceiptsCodeChanged(String code, int position) {
			// Positions past the end of the list are ignored.
			if(position >= receiptsData.size()) {
				return;
			}
			
			receiptsData.get(position).setBillNum(code);
		}

		@Override
		public void addReceiptsPic(int position) {
			// Remembers the row so that showPicture knows which receipt gets the chosen image.
			operationPosition = position;
			
			ReceiptsObj item = receiptsData.get(operationPosition);
			if(item.getLocalImages().get(item.getLocalImages().size() - 1).hasPath()) {	//判断是否有新图片可以添加
				return;
			}
			
			showPictureDialog(1, -1);
		}
		
		@Override
		public void onReceiptsPicDelete(int receiptsPosition, int imgPosition) {
			List<LocalMedia> data = receiptsData.get(receiptsPosition).getLocalImages();
			data.remove(imgPosition);
			// Restores the placeholder when the list was full: deleting one of 10 real images
			// leaves 9 with a real image last, so a placeholder is appended, giving 10 entries
			// again.
			if(data.get(data.size() - 1).hasPath()) {
				data.add(new LocalMedia());
			}
			
			adapter.notifyDataSetChanged();
		}
	};
	
	public UploadReceiptsDetailActivity() {
		super(R.layout.act_upload_receipts_detail);
	}
	
	@Override
	protected void getData() {
		// receiptsData is the bill list of the consignment passed in the "data" extra and may be
		// null, which refreshView, onClick and doAction each handle.
		tdInfo = (OrderTDObj) getIntent().getSerializableExtra("data");
		receiptsData = tdInfo.getMyBillList();
	}

	@Override
	protected void findView() {
		tvAddReceipts = (TextView) findViewById(R.id.tv_add_receipts);
		lvReceipts = (NoScrollListView) findViewById(R.id.lv_receipts);
		
		SpannableString sps = new SpannableString("icon  添加新单据");
        CustomImageSpan span = new CustomImageSpan(this, R.drawable.icon_add); 
        // The image span covers the four characters of "icon", and two spaces separate it from the
        // label.
        sps.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);	
        tvAddReceipts.setText(sps);
        tvAddReceipts.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("上传单据");
		setTitleBarRightBtn("完成", new OnClickListener() {
			@Override
			public void onClick(View v) {
				doAction();
			}
		});
		// With no receipts, no adapter is created here; onClick creates it when the first receipt
		// is added.
		if(receiptsData == null || receiptsData.size() == 0) {
			return;
		}
		
		for(ReceiptsObj receipts: receiptsData) {
			List<LocalMedia> data = new ArrayList<LocalMedia>();
			// Rebuilds each receipt's image list from its stored remote paths, skipping empty
			// ones.
			List<String> paths = receipts.getImgMd5();
			if(paths == null) {
				paths = new ArrayList<String>();
			}
			for(String path: paths) {
				if(TextUtils.isEmpty(path)) {
					continue;
				}
				
				LocalMedia media = new LocalMedia();
				media.setRemotePath(path);
				data.add(media);
			}
			// Example: 3 stored paths give 3 remote entries plus a placeholder, while 10 paths
			// give 10 entries and no placeholder. Empty strings skipped above still count toward
			// this size.
			if(paths.size() < MAX_COUNT) {
				data.add(new LocalMedia());
			}
			
			receipts.setLocalImages(data);
		}
		
		if(adapter == null) {
			adapter = new UploadReceiptsAdapter(this, receiptsData);
			adapter.setOnReceiptsChangeListener(onReceiptsChangeListener);
			lvReceipts.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_receipts:
			// A new receipt starts with only the placeholder, so doAction rejects it until a
			// picture is added.
			ReceiptsObj item = new ReceiptsObj();
			item.setLocalImages(new ArrayList<LocalMedia>());
			item.getLocalImages().add(new LocalMedia());
			
			if(receiptsData == null) {
				receiptsData = new ArrayList<ReceiptsObj>();
			}
			receiptsData.add(item);
			if(adapter == null) {
				adapter = new UploadReceiptsAdapter(this, receiptsData);
				adapter.setOnReceiptsChangeListener(onReceiptsChangeListener);
				lvReceipts.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * 上传单据
	 */
	private void uploadReceipts() {
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.UPLOADRECEIPTS, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("carrierId", tdInfo.getCarrierId());
		// Local image lists are cleared only while serializing so that they are not sent in
		// carrierBillSaveListStr, and are put back afterwards.
		List<List<LocalMedia>> localImages = new ArrayList<List<LocalMedia>>();
		for(ReceiptsObj item: receiptsData) {
			localImages.add(item.getLocalImages());
			item.setLocalImages(null);
		}
		params.put("carrierBillSaveListStr", new Gson().toJson(receiptsData));
		for(int i = 0; i < receiptsData.size(); i++) {
			receiptsData.get(i).setLocalImages(localImages.get(i));
		}
		task.execute(params);
	}
	
	public void doAction() {
		// Every receipt needs a type and at least one real image. A size of 1 means only the
		// placeholder is present. A missing list is treated as empty.
		if(receiptsData == null) {
			receiptsData = new ArrayList<ReceiptsObj>();
		}
		for(int i = 0; i < receiptsData.size(); i++) {
			if(TextUtils.isEmpty(receiptsData.get(i).getCarrierBillType())) {
				showToast("请选择第" + (i+1) + "条单据的类型");
				return;
			}
			if(receiptsData.get(i).getLocalImages() == null || receiptsData.get(i).getLocalImages().size() <= 1) {
				showToast("请选择第" + (i+1) + "条单据的图片");
				return;
			}
		}
		
		// Starts the upload chain at the first receipt.
		uploadImagePosition = 0;
		findImageToUpload();
	}
	
	/**
	 * 查找下一个有改变的（即有新添加图片）的单据以上传图片
	 */
	private void findImageToUpload() {
		// Steps through the receipts recursively; once past the last one, the whole list is
		// submitted.
		if(uploadImagePosition < receiptsData.size()) {
			List<LocalMedia> images = receiptsData.get(uploadImagePosition).getLocalImages();
			List<String> filePaths = new ArrayList<String>();
			// The placeholder has no local path, so scanning every entry skips it.
			for(int i = 0; i < images.size(); i++) {
				if(!TextUtils.isEmpty(images.get(i).getLocalPath())) {
					filePaths.add(images.get(i).getLocalPath());
				}
			}
			
			if(filePaths.size() == 0) {	//如果没有要上传的图片
				List<String> remotePaths = new ArrayList<String>();
				for(LocalMedia image: images) {
					if(!TextUtils.isEmpty(image.getRemotePath())) {
						remotePaths.add(image.getRemotePath());
					}
				}
				
				// A receipt without new pictures keeps its existing remote paths as imgMd5.
				receiptsData.get(uploadImagePosition).setImgMd5(remotePaths);
				uploadImagePosition++;
				findImageToUpload();
			} else {	//如果有新图片要上传
				// Uploads this receipt's new pictures; onSuccess continues the chain when the
				// FILE_MULTI reply arrives.
				uploadPictures(filePaths);
			}
		} else {
			uploadReceipts();
		}
	}
	
	private void showProgress() {
		// The dialog is created once and reused, and it is not shown a second time while already
		// visible.
		if(proDialog == null) {
			proDialog = new ProgressDialog(this);
			proDialog.setMessage("正在上传图片...");
			proDialog.setCanceledOnTouchOutside(false);
		}
		if(!proDialog.isShowing()) {
			proDialog.show();
		}
	}
	
	private void cancelProgress() {
		if(proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}
	
	@Override
	public void onSuccess(SuccessObj obj) {
		if(obj.getInf() == InterfaceFinals.FILE_MULTI) {
			FileListObj data = (FileListObj) obj.getData();
			ArrayList<String> paths = data.getFileNameList();
			List<String> morePaths = new ArrayList<String>();
			// Joins the receipt's earlier remote paths with the newly returned names, for example
			// 2 remote plus 3 uploaded gives 5 entries in imgMd5.
			for(LocalMedia media: receiptsData.get(uploadImagePosition).getLocalImages()) {
				if(!TextUtils.isEmpty(media.getRemotePath())) {
					morePaths.add(media.getRemotePath());
				}
			}
			morePaths.addAll(paths);
			
			receiptsData.get(uploadImagePosition).setImgMd5(morePaths);

			if(uploadImagePosition == receiptsData.size() - 1) {	//最后一个单据的图片已经上传成功
				uploadReceipts();
			} else {
				uploadImagePosition++;
				findImageToUpload();
			}
		} else if(obj.getInf() == InterfaceFinals.UPLOADRECEIPTS) {
			// Opens the result screen with the consignment's carrier number and reports success to
			// the caller before closing.
			startActivity(UploadReceiptsResultActivity.class, tdInfo.getCarrierNum());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void showPicture(String... path) {
		LocalMedia img = new LocalMedia();
		img.setLocalPath(path[0]);
		
		// Inserts at the front so that the placeholder stays last. Example: 9 images plus the
		// placeholder make 10 entries, and adding one gives 11, so the last entry (the
		// placeholder) is dropped, leaving 10 real images.
		receiptsData.get(operationPosition).getLocalImages().add(0, img);
		if(receiptsData.get(operationPosition).getLocalImages().size() > MAX_COUNT) {
			receiptsData.get(operationPosition).getLocalImages().remove(receiptsData.get(operationPosition).getLocalImages().size() - 1);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Implemented by onReceiptsChangeListener above and handed to UploadReceiptsAdapter; every
	 * position is an index into receiptsData.
	 */
	public interface OnReceiptsChangeListener {
		public void onReceiptsTypeChanged(CodeValueBean item, int position);	//更改单据类型
		public void onReceiptsDelete(int position);	//删除指定位置的单据
		public void onReceiptsCodeChanged(String code, int position);	//修改某条单据的单号
		public void addReceiptsPic(int position);	//为某条单据添加图片
		public void onReceiptsPicDelete(int receiptsPosition, int imgPosition);	//删除某条单据中指定位置的图片
	}
}
