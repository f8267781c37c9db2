/*
 * Abstract activity base that sends background requests through BaseAsyncTask and handles every
 * reply in one onSuccess, branching on the interface id that SuccessObj carries. The request
 * methods here cover the version check, the location timing parameters and the order counts.
 * Replies for initialization data, bank codes, home info, receipt types, cost types and inquiry
 * order types are handed to the matching save or update methods. The location reply is written
 * into LocationService static fields, and the order count reply may open a dialog that leads to
 * the order list. A subclass passes its layout id up and calls a request method; the result comes
 * back later through onSuccess.
 */
package com.cy.lorry;

import android.text.TextUtils;

import com.cy.lorry.dialog.UpdateNoticeDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BankCodeListObj;
import com.cy.lorry.obj.CostTypeListObj;
import com.cy.lorry.obj.CountOrderNumModel;
import com.cy.lorry.obj.InitializedDataObj;
import com.cy.lorry.obj.InquiryOrderTypeListObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.ReceiptsTypeListObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.TimeLocationParamObj;
import com.cy.lorry.obj.UpdateObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.order.OrderCommonListActivity;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;

public abstract class UpdateBaseInteractActivity extends BaseInteractActivity {

	public UpdateBaseInteractActivity(int layoutId) {
		super(layoutId);
	}
	
	/**
	 * 版本更新检测，并下载
	 */
	protected void VersionCheckAndDown(){
		BaseAsyncTask task = new BaseAsyncTask<>(this, UpdateObj.class, InterfaceFinals.VERSIONCHECKANDDOWN,false);
		HashMap<String, String> map=new HashMap<String, String>();
		//获取客户端版本号
		try {
			// Both values come from the package manager; if the lookup throws, the stack trace is
			// printed and the request still goes out with whatever entries were put before the
			// failure.
			map.put("versionCode", ""+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			map.put("versionName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The map is the task's only parameter; its reply returns to onSuccess tagged
		// VERSIONCHECKANDDOWN.
		task.execute(new HashMap[]{map});
	}
	
	@Override
	public void onSuccess(SuccessObj successObj) {
		// Each branch matches one interface id; a reply whose id matches none of them is ignored.
		if (successObj.getInf()==InterfaceFinals.VERSIONCHECKANDDOWN) {
			UpdateObj up=(UpdateObj)successObj.getData();
			if(up==null){
				return;
			}
			// Only the string "1" opens the update dialog; any other value, including null, does
			// nothing.
			if ("1".equals(up.getIsNeedUpgrade())) {
				UpdateNoticeDialog dialog=new UpdateNoticeDialog(this);
				dialog.setUpdateObj(up);
				dialog.show();
			}
		//获取初始化数据
		}else if (successObj.getInf()==InterfaceFinals.GETINITIALIZATIONDATA) {
			// The data is passed on without a null check, unlike the other branches.
			InitializedDataObj obj=(InitializedDataObj)successObj.getData();
			// 保存初始化信息
			saveInitializationData(obj);
		}else if (successObj.getInf()==InterfaceFinals.INITTIMELOCPARAM) {
			TimeLocationParamObj obj=(TimeLocationParamObj)successObj.getData();
			// A missing reply or minute value returns early and leaves the LocationService values
			// as they were.
			if (obj == null || obj.getMinuteTime() == null) {
				return;
			}
			String minuteTime=obj.getMinuteTime();
			String distance=obj.getDistance();
			double seconds;
			try {
				// Example: minuteTime "2" and distance "5" give seconds = 120, locationTime =
				// 120000 and locationDistance = 5000. If distance does not parse, locationTime has
				// already been updated but locationDistance has not.
				seconds = Float.parseFloat(minuteTime) * 60;
				LocationService.locationTime=(float) seconds*1000;
				LocationService.locationDistance=Integer.parseInt(distance)*1000;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
		}else if (successObj.getInf()==InterfaceFinals.BANKCODELIST) {
			updateBankCodes((BankCodeListObj)successObj.getData());
		}else if (successObj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
			//保存主页信息
			MyHomeInfoObj obj = (MyHomeInfoObj) successObj.getData();
			if (obj == null) {
				return;
			}
			saveHomeInfo(obj);
		}else if (successObj.getInf() == InterfaceFinals.COMMONWAYBILLNUMBER) {
			CountOrderNumModel obj = (CountOrderNumModel) successObj.getData();
			if (obj == null) {
				return;
			}
			// The checks run in the order unload (3), load (2), accept (1), and each later match
			// overwrites the value. With waitUnloadNum "2" and waitAcceptNum "1" the result is 1.
			// An empty string or "0" counts as nothing pending, but "00" counts as pending.
			int pendingType = -1;
			String waitUnloadNum = obj.getWaitUnloadNum();
			if (!TextUtils.isEmpty(waitUnloadNum)&&!"0".equals(waitUnloadNum)) {
				pendingType = 3;
			}
			String waitLoadNum = obj.getWaitLoadNum();
			if (!TextUtils.isEmpty(waitLoadNum)&&!"0".equals(waitLoadNum)) {
				pendingType = 2;
			}
			String waitAcceptNum = obj.getWaitAcceptNum();
			if (!TextUtils.isEmpty(waitAcceptNum)&&!"0".equals(waitAcceptNum)) {
				pendingType = 1;
			}
			if (pendingType==-1) {
				return;
			}
			// The value is copied into a final local so the anonymous click listener can capture
			// it.
			final int orderType = pendingType;
			final CustomDialog dialog = new CustomDialog(this);
			// Setting the animation to 0 makes the dialog appear without a window animation.
			dialog.getWindow().setWindowAnimations(0);
			dialog.setMessage("您还有未完成的订单，是否立即完成？").setPositiveButton("立即完成", new CustomDialog.OnClickListener() {
				
				@Override
				public void onClick(CustomDialog dialog) {
					dialog.dismiss();
					// The chosen pending type is passed to the order list screen; the negative
					// button only closes the dialog.
					startActivity(OrderCommonListActivity.class, orderType);
				}
			}).setNegativeButton("稍后再说", null).show();
		}else if (successObj.getInf() == InterfaceFinals.QUERYRECEIPTSTYPE) {
			saveReceiptsType((ReceiptsTypeListObj)successObj.getData());
		}else if (successObj.getInf() == InterfaceFinals.COSTTYPE) {
			saveCostType((CostTypeListObj)successObj.getData());
		}else if (successObj.getInf() == InterfaceFinals.INQUIRYORDERTYPE) {
			saveInquiryOrderType((InquiryOrderTypeListObj)successObj.getData());
		}
	}
	/**
	 * 获取前置参数接口
	 */
	protected void getTimeLocParam(){
		HashMap<String, String> map=new HashMap<String, String>();
		// The map is sent empty; the reply is handled by the INITTIMELOCPARAM branch of onSuccess.
		new BaseAsyncTask<>(this, TimeLocationParamObj.class, InterfaceFinals.INITTIMELOCPARAM,false).execute(new HashMap[]{map});
	}
	
	/**
	 * 查询各种类型订单个数 
	 */
	protected void queryOrderNumber() {
		HashMap<String, String> map=new HashMap<String, String>();
		// The map is sent empty; the counts come back to the COMMONWAYBILLNUMBER branch, which
		// decides whether to prompt.
		new BaseAsyncTask<>(this, CountOrderNumModel.class, InterfaceFinals.COMMONWAYBILLNUMBER,false).execute(new HashMap[]{map});
		
	}

	
}
