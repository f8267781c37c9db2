/*
 * Lets the user attach photos to an order in one of three modes, picked by the intent_id value:
 * delivery note with a number field, receipt, or problem report with free text. lookPics backs the
 * photo grid and, while fewer than six slots are filled, ends with one empty placeholder entry
 * that opens the picture dialog. Submitting first uploads any locally picked photos. onSuccess
 * then joins every server file name into fileMd5s and calls upload(), which sends the request for
 * the current mode. Each request's result comes back through onSuccess, keyed by its
 * InterfaceFinals constant.
 */
package com.cy.lorry.ui.order;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OnCustomListener;
import com.cy.lorry.adapter.PicGridAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileListObj;
import com.cy.lorry.obj.InvoiceListObj;
import com.cy.lorry.obj.InvoiceObj;
import com.cy.lorry.obj.NetPicAddressObj;
import com.cy.lorry.obj.ReceiptListObj;
import com.cy.lorry.obj.ReceiptObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.MyGridView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 发货单、回单上传
 *
 */
public class BillUploadActivity extends BaseTakeActivity implements View.OnClickListener {

	/**
	 * Request code used when opening UploadPicsActivity to preview the selected pictures.
	 */
	private final int REQUESRT_CODE_PREVIEW = 0xBC;// 预览图片返回码
	/**
	 * RECEIPT, INVOICE and PROBLEM are compared with pageType, which is parsed from the intent_id
	 * extra. Any other value leaves refreshView and upload() doing nothing.
	 */
	private final int RECEIPT = 155;// 回单上传
	private final int INVOICE = 156; // 发货单上传
	private final int PROBLEM = 157;// 问题上报
	private String content;
	private PicGridAdapter gridAdapter;
	private MyGridView gv_pic;
	/**
	 * Entries with a fileName are already on the server. Entries with only fileLocalPath were
	 * picked locally and are not yet uploaded. An entry with neither is the add-picture
	 * placeholder.
	 */
	private ArrayList<NetPicAddressObj> lookPics;
	private String orderId;
	private EditText et_number;// 发货单编号
	private LinearLayout ll_number;
	private EditText et_problem;// 问题上报描述
	private TextView tv_submit;
	private String orderStatus;
	private TextView tv_remind;// 上传提示语
	/**
	 * Comma-separated server file names sent with the submit request. It is rebuilt before each
	 * submit and keeps its previous value when no name qualifies.
	 */
	private String fileMd5s = "";
	public static String IMAGE_CACHE_PATH = "lorry_cy/imageCache/viewPage";
	private int pageType = 0;
	/**
	 * True when orderStatusCode is empty, missing, or greater than 5. It is used only to choose
	 * between the view and upload titles in refreshView.
	 */
	private Boolean isOrderFinished = false;// 根据订单状态判断这个订单是否是历史订单
	private HashMap<String, String> map;
	private ArrayList<InvoiceObj> invoiceList;
	private InvoiceListObj invoiceAll;
	private ArrayList<ReceiptObj> receiptList;
	private ReceiptListObj receiptAll;
	private String orderSource;

	public BillUploadActivity() {
		super(R.layout.act_bill_upload);
	}

	@Override
	protected void getData() {
		// Expects a HashMap under "data" with orderId, orderStatusCode, intent_id and orderSource.
		// intent_id must parse as an int.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data"); // 传过来的参数
		orderId = map.get("orderId");
		orderStatus = map.get("orderStatusCode");
		// Example: a status of "3" gives false, "6" gives true, and an empty or absent status
		// gives true. A non-empty status must be numeric.
		isOrderFinished = TextUtils.isEmpty(orderStatus) ? true : 
			Integer.parseInt(orderStatus) > 5 ? true : false;
		pageType = Integer.parseInt(map.get("intent_id"));
		orderSource = map.get("orderSource");
	}

	@Override
	protected void findView() {
		// Starts with only the placeholder, so the grid shows one add slot before any query result
		// arrives.
		lookPics = new ArrayList<NetPicAddressObj>();
		lookPics.add(new NetPicAddressObj());
		ll_number = (LinearLayout) this.findViewById(R.id.ll_number);
		et_problem = (EditText) this.findViewById(R.id.et_problem);
		et_number = (EditText) this.findViewById(R.id.et_number);
		tv_submit = (TextView) this.findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_remind = (TextView) this.findViewById(R.id.tv_remind);
		
		gridAdapter = new PicGridAdapter(BillUploadActivity.this, lookPics);
		gridAdapter.setShowDelImage(true);
		// Delete-icon callback. position indexes lookPics directly.
		gridAdapter.setCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View resultView, int position) {
				lookPics.remove(position);
				// A new placeholder is appended only when there is room (under six) and the last
				// entry is a real picture, so a placeholder already at the end is not doubled.
				// Example: six real pictures minus one leaves five, the last is real, and a
				// placeholder is added.
				if (lookPics.size() < 6 && (!TextUtils.isEmpty(lookPics.get(lookPics.size() - 1).getFileName()) ||
						!TextUtils.isEmpty(lookPics.get(lookPics.size() - 1).getFileLocalPath()))) {
					lookPics.add(new NetPicAddressObj());
				}
				gridAdapter.notifyDataSetChanged();
			}
		});
		gv_pic = (MyGridView) this.findViewById(R.id.pics);
		gv_pic.setAdapter(gridAdapter);
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap on the trailing placeholder opens the picture dialog from the base
				// class.
				if ((position == (lookPics.size() - 1))
						&& TextUtils.isEmpty(lookPics.get(lookPics.size() - 1).getFileName())
						&& TextUtils.isEmpty(lookPics.get(lookPics.size() - 1).getFileLocalPath())) {
					showPictureDialog(1, -1);
				} else {
					// Any other tap opens the preview with only the real pictures. Because the
					// placeholder sits last, position also indexes pics for real entries.
					List<NetPicAddressObj> pics = new ArrayList<NetPicAddressObj>();
					for (int i = 0; i < lookPics.size(); i++) {
						if (!TextUtils.isEmpty(lookPics.get(i).getFileName())
							|| !TextUtils.isEmpty(lookPics.get(i).getFileLocalPath()))
								pics.add(lookPics.get(i));
					}
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("orderStatus", orderStatus);
					data.put("position", position);
					data.put("pics", pics);
					startActivityForResult(UploadPicsActivity.class, data, REQUESRT_CODE_PREVIEW);
				}
			}
		});
	}

	@Override
	protected void refreshView() {
		// The INVOICE and RECEIPT modes also query existing images, and their results replace
		// lookPics in onSuccess.
		switch (pageType) {
			case INVOICE:
				if (isOrderFinished)
					setTitle("查看发货单");
				else
					setTitle("发货单上传");
				ll_number.setVisibility(View.VISIBLE);
				tv_submit.setText("提交发货单");
				tv_remind.setVisibility(View.VISIBLE);
				et_problem.setVisibility(View.GONE);
				tv_remind.setText("请上传发货单");
				lookInvoice();
				break;
			case RECEIPT:
				if (isOrderFinished)
					setTitle("查看回单");
				else
					setTitle("回单上传");
				ll_number.setVisibility(View.GONE);
				tv_remind.setVisibility(View.VISIBLE);
				tv_submit.setText("提交回单");
				tv_remind.setText("请上传回单");
				et_problem.setVisibility(View.GONE);
				lookReceipt();
				break;
			// Problem mode loads no existing pictures, so the grid holds just the placeholder
			// until the user adds some, and pictures are optional here.
			case PROBLEM:// 问题上报
				setTitle("问题上报");
				ll_number.setVisibility(View.GONE);
				tv_remind.setVisibility(View.GONE);
				et_problem.setVisibility(View.VISIBLE);
				tv_submit.setText("问题上报");
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
	// 首先判断上传东西是不是空的
		if (!isEmpty()) {
			// 不是空，则上传图片后提交
			showProgress();
			// cancelProgress is called only when the multi-file upload result arrives. On the
			// direct-submit path the dialog stays until the activity finishes.
			fileMultiUpload();

		}

	}

	/**
	 * 成功回调函数
	 */
	@Override
	public void onSuccess(SuccessObj result) {
		// Each BaseAsyncTask in this class is created with one InterfaceFinals constant, and its
		// result returns here under that constant.
		if (result.getInf() == InterfaceFinals.SUBMITORDERPROBLEM) {
			// 问题上报
			showToast("问题上报成功");
			submitUploadLocation(14, orderId);		
			setResult(RESULT_OK);
			finish();
		} else if (result.getInf() == InterfaceFinals.FILE_MULTI) {// 图片上传
			cancelProgress();
			FileListObj obj = (FileListObj) result.getData();
			List<String> fileNameList = obj.getFileNameList();
			// Removes every entry without a server name, which covers the just-uploaded local
			// picks and the placeholder. i is decremented so the element that shifts into slot i
			// is not skipped. Example: [A, local, placeholder] becomes [A], and then the returned
			// names are appended.
			for (int i = 0; i < lookPics.size(); i++) {
				if (TextUtils.isEmpty(lookPics.get(i).getFileName())) {
					lookPics.remove(i);
					i--;
				}
			}
			for (Iterator<String> iterator = fileNameList.iterator(); iterator.hasNext();) {
				String string = iterator.next();
				lookPics.add(new NetPicAddressObj(string, ""));
			}
			
			// Skips empty names and the literal "null". Example: A and B give "A,B,", and the
			// trailing comma is then deleted.
			StringBuilder sb = new StringBuilder();
			for (NetPicAddressObj res : lookPics) {
				if (!TextUtils.isEmpty(res.getFileName()) && !("null").equals(res.getFileName())) {
					sb.append(res.getFileName());
					sb.append(",");
				}
			}
			if (sb.length() > 0) {
				fileMd5s = sb.deleteCharAt(sb.length() - 1).toString();
			}
			upload();
		} else if (result.getInf() == InterfaceFinals.UPLOADINVOICE) {
			// 发货单上传
			showToast("发货单上传成功");
			setResult(RESULT_OK);
			finish();
		} else if (result.getInf() == InterfaceFinals.UPLOADRECEIPT) {
			// 回单上传
			showToast("回单上传成功");
			setResult(RESULT_OK);
			finish();
		} else if (result.getInf() == InterfaceFinals.LOOKINVOICE) {
			// 清空图片
			lookPics.clear();
			invoiceAll = (InvoiceListObj) result.getData();
			invoiceList = invoiceAll.getInvoiceList();
			if(invoiceList != null && invoiceList.size() != 0){
				// The delivery-note number is filled in only when the response carries images.
				et_number.setText(invoiceAll.getInvoiceNo());
				for (Iterator<InvoiceObj> iterator = invoiceList.iterator(); iterator.hasNext();) {
					InvoiceObj object = iterator.next();
					if(!TextUtils.isEmpty(object.getImgFileMd5()) && !("null").equals(object.getImgFileMd5()))
						lookPics.add(new NetPicAddressObj(object.getImgFileMd5(), ""));
				}
			}
			// The placeholder is re-added only below six entries, so six server images leave no
			// add slot.
			if(lookPics.size() < 6)
				lookPics.add(new NetPicAddressObj());
			gridAdapter.notifyDataSetChanged();
		} else if (result.getInf() == InterfaceFinals.LOOKRECEIPT) {
			// 清空图片
			lookPics.clear();
			receiptAll = (ReceiptListObj) result.getData();
			receiptList = receiptAll.getInvoiceList();
			if(receiptList != null && receiptList.size() != 0){
				for (Iterator<ReceiptObj> iterator = receiptList.iterator(); iterator.hasNext();) {
					ReceiptObj object = iterator.next();
					if(!TextUtils.isEmpty(object.getImgFileMd5()) && !("null").equals(object.getImgFileMd5()))
						lookPics.add(new NetPicAddressObj(object.getImgFileMd5(), ""));
				}
			}
			if(lookPics.size() < 6)
				lookPics.add(new NetPicAddressObj());
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 查询发货单信息
	 */
	private void lookInvoice() {
		// The TypeToken gives BaseAsyncTask the full result type. The reply arrives in onSuccess
		// under LOOKINVOICE.
		Type type = new TypeToken<InvoiceListObj>() {
		}.getType();
		BaseAsyncTask<InvoiceListObj> factoryTask 
				= new BaseAsyncTask<InvoiceListObj>(this, type, InterfaceFinals.LOOKINVOICE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		factoryTask.execute(params);
	}
	
	/**
	 * 查询回单信息
	 */
	private void lookReceipt() {
		Type type = new TypeToken<ReceiptListObj>() {
		}.getType();
		BaseAsyncTask<ReceiptListObj> factoryTask 
				= new BaseAsyncTask<ReceiptListObj>(this, type, InterfaceFinals.LOOKRECEIPT);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		factoryTask.execute(params);	
	}

	/**
	 * mul file upload
	 */
	protected void fileMultiUpload() {
		// Collects the paths of pictures not yet uploaded. Server entries and the placeholder have
		// no local path and are skipped.
		List<String> pics = new ArrayList<String>();
		
		for (Iterator<NetPicAddressObj> iterator = lookPics.iterator(); iterator.hasNext();) {
			NetPicAddressObj object = iterator.next();
			if (TextUtils.isEmpty(object.getFileLocalPath()))
				continue;
			pics.add(object.getFileLocalPath());
		}
		// With nothing local, the comma list is built straight from the existing server names and
		// the submit is sent at once. Otherwise uploadPictures sends the paths, and onSuccess
		// under FILE_MULTI continues the chain.
		if (pics.size() == 0) {
			StringBuilder sb = new StringBuilder();
			for (NetPicAddressObj res : lookPics) {
				if (!TextUtils.isEmpty(res.getFileName()) && !("null").equals(res.getFileName())) {
					sb.append(res.getFileName());
					sb.append(",");
				}
			}
			if (sb.length() > 0) {
				fileMd5s = sb.deleteCharAt(sb.length() - 1).toString();
			}
			upload();
		} else {
			String picUrls[] = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++)
				picUrls[i] = pics.get(i);
			uploadPictures(picUrls);
		}
	}

	/**
	 * 问题上报
	 */
	private void submitOrderProblem() {
		// The response body is never read in onSuccess, so Object serves as the result type.
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> factoryTask = new BaseAsyncTask<Object>(this, type,
				InterfaceFinals.SUBMITORDERPROBLEM);
		HashMap<String, String> params = new HashMap<String, String>();
		content = et_problem.getText().toString();
		params.put("orderId", orderId);
		params.put("content", content);
		// Sends the same fileMd5s list as the other uploads under a different key. It may be ""
		// when no pictures are attached.
		params.put("imgUrl",fileMd5s);
		params.put("orderSource", orderSource);
		factoryTask.execute(params);
	}
	
	/**
	 * 上传发货单
	 */
	private void uploadInvoice() {
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> factoryTask = new BaseAsyncTask<Object>(this, type,
				InterfaceFinals.UPLOADINVOICE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		// The number is sent as typed and may be empty, because isEmpty checks only the pictures.
		params.put("invoiceNo", et_number.getText().toString());
		params.put("fileMd5s",fileMd5s);
		factoryTask.execute(params);
	}

	/**
	 * 上传回单
	 */
	private void uploadReceipt() {
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> factoryTask = new BaseAsyncTask<Object>(this, type,
				InterfaceFinals.UPLOADRECEIPT);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("fileMd5s",fileMd5s);
		factoryTask.execute(params);
	}
	
	/**
	 * Runs after fileMd5s is ready and routes to the request for the current mode.
	 */
	private void upload() {
		switch (pageType) {
			case INVOICE:
				uploadInvoice();
				break;
			case RECEIPT:
				uploadReceipt();
				break;
			case PROBLEM:// 问题上报
				submitOrderProblem();
				break;
			default:
				break;
		}
	}

	/**
	 * 展示照片
	 */
	@Override
	protected void showPicture(String... url) {
		// Only url[0] is used. The trailing slot is dropped, the new local picture is appended,
		// and a placeholder is re-added while under six. Example: five real entries plus the
		// placeholder become six real entries with no placeholder.
		NetPicAddressObj picAddressObj = new NetPicAddressObj("", url[0]);
		if (lookPics.size() <= 6 && lookPics.size() > 0) {
			lookPics.remove(lookPics.size() - 1);
		}
		lookPics.add(picAddressObj);
		if (lookPics.size() < 6)
			lookPics.add(new NetPicAddressObj());
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * 判断上传内容是否为空
	 * 
	 * @return
	 */
	private boolean isEmpty() {
		boolean isEmpty = false;
		// In the picture modes, a size of 1 means only the placeholder remains. The problem mode
		// checks the text alone.
		switch (pageType) {
			case INVOICE:
				// 发货单上传
				if (lookPics == null || lookPics.size() == 1) {
					showToast("请添加图片");
					isEmpty = true;
				}
				break;
			case RECEIPT:
				// 回单上传
				if (lookPics == null || lookPics.size() == 1) {
					showToast("请添加图片");
					isEmpty = true;
				}
				break;
			case PROBLEM:// 问题上报
				content = et_problem.getText().toString();
				if (content.length() == 0) {
					showToast("请输入内容");
					isEmpty = true;
				}
				break;
			default:
				break;
		}
		return isEmpty;
	}

	/**
	 * 显示进度条
	 */
	protected ProgressDialog proDialog;

	private void showProgress() {
		// The dialog is created once and reused, and touches outside it do not close it.
		if (proDialog == null) {
			proDialog = new ProgressDialog(this);
			proDialog.setMessage("正在上传图片...");
			proDialog.setCanceledOnTouchOutside(false);
		}
		if (!proDialog.isShowing())
			proDialog.show();
	}

	/**
	 * 消除进度条
	 */
	private void cancelProgress() {
		if (proDialog != null) {
			if (proDialog.isShowing())
				proDialog.dismiss();
		}
	}
}
