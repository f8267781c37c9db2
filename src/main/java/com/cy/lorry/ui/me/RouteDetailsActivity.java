/*
 * Shows one driver contract's company, validity period and route lists, and lets the user accept
 * or reject routes that await confirmation. refreshView sends a details query keyed by the id
 * taken from the launching intent. onSuccess fills the header texts and refills two shared lists,
 * which the inner adapter reads directly to build one list with a header row before each group. An
 * accept or reject tap sends a state update, and its success triggers a fresh details query, so
 * the list is redrawn from server data. A pinned label above the list changes its text as
 * scrolling crosses from the pending group into the contract group.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.LineObj;
import com.cy.lorry.obj.PactDriverDetailsObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DensityUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 人 (vip)货主合同路线
 */
public class RouteDetailsActivity extends BaseInteractActivity {
	private TextView tv_time;// 合同有效期
	private TextView tv_effect_line;// 合同路线
	private TextView tv_comp;
	private LinearLayout ll_me_left;
	private TextView tv_me_left;
	private ListView lv_rd;// 合同路线list
	private LinearLayout ll_loading;
	private RouteDetailsAdapter routeDetailsAdapter;// 合同路线适配器
	private TextView tv_tag;
	private TextView tv_state;
	private String pactDriverId;
	private LineObj lineObj;
	/**
	 * The adapter reads this field and agreeLineList on every call, so both must be non-null
	 * before the adapter is attached.
	 */
	private ArrayList<LineObj> waitLineList;//待确认路线集合
	private ArrayList<LineObj> agreeLineList;//合同路线集合
	/**
	 * Scratch holder for the line being bound or clicked; getView and both click handlers
	 * overwrite it, so its value only holds within one call.
	 */
	private LineObj routeInfo;

	public RouteDetailsActivity() {
		super(R.layout.act_me_route_details);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// A details response refills the screen; a state-update response only re-queries, so the
		// lists always come from a fresh details reply.
		if(obj.getInf()==InterfaceFinals.QUERYPACTDRIVERDETAILS){
	      PactDriverDetailsObj data = (PactDriverDetailsObj) obj.getData();
	      //设置公司路线信息
	      setCompanyLine(data);
	      //改变合同路线显示
	      ll_loading.setVisibility(View.VISIBLE);
			// The lists are cleared and refilled in place because the adapter reads these same
			// objects; a null list from the response would make addAll throw a
			// NullPointerException.
			waitLineList.clear();
			waitLineList.addAll(data.getWaitLineList());
			agreeLineList.clear();
			agreeLineList.addAll(data.getAgreeLineList());
			// The adapter is created and attached on the first response only; later responses just
			// notify it.
			if(null == routeDetailsAdapter){
				routeDetailsAdapter=new RouteDetailsAdapter();
				lv_rd.setAdapter(routeDetailsAdapter);
			}else{
				routeDetailsAdapter.notifyDataSetChanged();
			}
			ll_loading.setVisibility(View.INVISIBLE);
				routeDetailsAdapter.notifyDataSetChanged();
		}else if(obj.getInf()==InterfaceFinals.UPDATEVIPDRIVERLINESTATE){
			//重新查询合同路线集合
			queryPactDriverDetails(pactDriverId);
		}

	}

	/**
	 * 设置公司路线信息
	 */
	private void setCompanyLine(PactDriverDetailsObj data) {
		tv_comp.setText(data.getCompanyName());
		// Only a pactType of exactly "0" hides the tag; any other value, null included, shows it.
		if("0".equals(data.getPactType())){
			tv_tag.setVisibility(View.GONE);
		}else {
			tv_tag.setVisibility(View.VISIBLE);
		}
		//合同有效期
		String pactStartTime=data.getPactStartTime();
		String pactEndTime=data.getPactEndTime();
		// The tokens SDT and EDT in the resource text are replaced by the start and end times,
		// with null or empty times becoming "".
		changeNotice(tv_time, R.string.me_effect_time, new String[]{"SDT"
			,"EDT"},new String[]{StringUtils.defaultIfEmpty(pactStartTime, ""),
			StringUtils.defaultIfEmpty(pactEndTime, "")});
		//合同路线
		String waitLIneCount=data.getWaitLineCount();
		String agreeLineCount=data.getAgreeLineCount();
		// LINE receives the agreed-line count and CLINE the pending count.
		changeNotice(tv_effect_line, R.string.me_effect_line, new String[]{"LINE"
			,"CLINE"},new String[]{StringUtils.defaultIfEmpty(agreeLineCount, ""),
			StringUtils.defaultIfEmpty(waitLIneCount, "")});
		tv_time.setVisibility(View.VISIBLE);
		tv_effect_line.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		// The id comes from the extra "data" and is null if absent; refreshView sends it
		// unchanged, so this has to run before refreshView.
		pactDriverId = intent.getStringExtra("data");
	}
	@Override
	protected void findView() {
		// The lists are created before any response arrives, so the scroll listener and adapter
		// never find them null.
		waitLineList=new ArrayList<LineObj>();
		agreeLineList=new ArrayList<LineObj>();
		setTitle("路线详情");
		tv_tag=(TextView)findViewById(R.id.tv_tag);
		tv_comp= (TextView) findViewById(R.id.tv_comp);
		tv_state=(TextView) findViewById(R.id.tv_state);
		tv_time=(TextView) findViewById(R.id.tv_time);
		// This styling matches the header rows built in getView, so the pinned label looks like
		// the group header it stands for.
		tv_state.setTextColor(Color.parseColor("#787878"));
		tv_state.setBackgroundColor(Color.parseColor("#dcdcdc"));
		tv_state.setTextSize(DensityUtil.px2dip(this, getResources().getDimension(R.dimen.txt23)));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  
				FrameLayout.LayoutParams.WRAP_CONTENT); 
		tv_state.setLayoutParams(params);
		tv_state.setText("待确认路线");
		tv_state.setPadding(DensityUtil.px2dip(this, getResources().getDimension(R.dimen.dim20)), 
				DensityUtil.px2dip(this, getResources().getDimension(R.dimen.dim20)), 
				0, 
				DensityUtil.px2dip(this, getResources().getDimension(R.dimen.dim20)));
		tv_effect_line=(TextView)findViewById(R.id.tv_effect_line);
		lv_rd=(ListView) findViewById(R.id.lv_rd);
		ll_loading=(LinearLayout) findViewById(R.id.ll_loading);
		//listview滚动监听
		lv_rd.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int arg2,
					int arg3) {
				if(agreeLineList!=null&&waitLineList!=null){
					// Headers sit at 0 and waitLineList.size()+1; with 3 pending lines the
					// contract header is position 4, and 4 > 3 switches the label once that header
					// reaches the top.
					if(firstVisibleItem>waitLineList.size()){
						tv_state.setText("合同路线");
					}else{
						tv_state.setText("待确认路线");
					}
				}
			
			}
		});
	}

	@Override
	protected void refreshView() {
		queryPactDriverDetails(pactDriverId);
	}

	/**
	 * 填充数据
	 * 
	 * @param pactDriverDetailsObj
	 *            合同路线对象
	 */
	private void fillData(final PactDriverDetailsObj pactDriverDetailsObj) {
		// The list fields are replaced by the response's own lists rather than copied, on a worker
		// thread; after a 1000 ms pause the adapter work is posted to the UI thread, the only
		// thread that may touch views.
		ll_loading.setVisibility(View.VISIBLE);
		new Thread() {

			@Override
			public void run() {
				waitLineList = pactDriverDetailsObj.getWaitLineList();
				agreeLineList = pactDriverDetailsObj.getAgreeLineList();
				SystemClock.sleep(1000);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null == routeDetailsAdapter) {
							routeDetailsAdapter = new RouteDetailsAdapter();
							lv_rd.setAdapter(routeDetailsAdapter);
						} else {
							routeDetailsAdapter.notifyDataSetChanged();
						}
						ll_loading.setVisibility(View.INVISIBLE);
					}
				});
			}
		}.start();
	}


	/**
	 * 修改通知文字
	 */
	private void changeNotice(TextView textview, int strResId,
			String[] searchList, String[] replacementList) {
		// replaceEach swaps each search token for the replacement at the same index in one pass;
		// Html.fromHtml then renders any markup in the resource text.
		textview.setText(Html.fromHtml(StringUtils.replaceEach(getResources()
				.getString(strResId), searchList, replacementList)));
	}

	/**
	 * 查询 人(vip)货主合同路线列表
	 */
	private void queryPactDriverDetails(String pactDriverId) {
		// The reply is parsed as a PactDriverDetailsObj and comes back through onSuccess tagged
		// with QUERYPACTDRIVERDETAILS.
		Type type = new TypeToken<PactDriverDetailsObj>() {
		}.getType();
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, type,
				InterfaceFinals.QUERYPACTDRIVERDETAILS);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("pactDriverId", pactDriverId);
		asyncTask.execute(hashMap);
	}
	
	/**
	 * 人（vip）修改路线状态
	 */
	private void updateVipDriverLineState(String vipDriverLineId,String state) {
		Type type = new TypeToken<PactDriverDetailsObj>() {
		}.getType();
		BaseAsyncTask asyncTask = new BaseAsyncTask(this, type,
				InterfaceFinals.UPDATEVIPDRIVERLINESTATE);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("vipDriverLineId", vipDriverLineId);
		// The state is sent under the key "start": "0" from the accept button, "1" from the reject
		// button.
		hashMap.put("start", state);
		asyncTask.execute(hashMap);
	}


	
	/**
	 * 合同路线适配器
	 * 
	 */
	private class RouteDetailsAdapter extends BaseAdapter {

		public RouteDetailsAdapter() {
		}

		@Override
		public int getCount() {
			// Two header rows plus both lists; 2 pending and 3 agreed lines give 7 rows.
			return waitLineList.size() + 1+agreeLineList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Positions 0 and waitLineList.size()+1 are the header rows and carry no item.
			if (position == 0||position == waitLineList.size() + 1) {
				return null;
			}else if(position>0&&position<waitLineList.size() + 1){
				return waitLineList.get(position-1);
			}
			else{
				return agreeLineList.get(position-2);
			}

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Header rows are built new on every call with the same styling as the pinned label,
			// and the recycle check below never reuses them as headers.
			if (position == 0) {
				TextView tv_state=new TextView(getApplicationContext());
				tv_state.setTextColor(Color.parseColor("#787878"));
				tv_state.setBackgroundColor(Color.parseColor("#dcdcdc"));
				tv_state.setTextSize(DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.txt23)));
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  
						AbsListView.LayoutParams.WRAP_CONTENT); 
				tv_state.setLayoutParams(params);
				tv_state.setText("待确认路线");
				tv_state.setPadding(DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.dim20)), 
						DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.dim20)), 
						0, 
						DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.dim20)));
				return tv_state;
			}else if(position == waitLineList.size() + 1){
				TextView tv_state=new TextView(getApplicationContext());
				tv_state.setTextColor(Color.parseColor("#787878"));
				tv_state.setBackgroundColor(Color.parseColor("#dcdcdc"));
				tv_state.setTextSize(DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.txt23)));
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  
						AbsListView.LayoutParams.WRAP_CONTENT); 
				tv_state.setLayoutParams(params);
				tv_state.setText("合同路线");
				tv_state.setPadding(DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.dim20)), 
						DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.dim20)), 
						0, 
						DensityUtil.px2dip(getApplicationContext(), getApplicationContext().getResources().getDimension(R.dimen.dim20)));
				return tv_state;
			}
			boolean isAgreedLine=false;
			// With 2 pending lines, positions 1 and 2 map to pending indexes 0 and 1, and position
			// 4 maps to agreed index 4-1-2-1 = 1.
			if(position>0&&position<=waitLineList.size()){
				routeInfo=waitLineList.get(position - 1);
				isAgreedLine=false;
				System.out.println("待确认1"+String.valueOf(routeInfo));
			}else{
				routeInfo=agreeLineList.get(position-1-waitLineList.size()-1);
				isAgreedLine=true;
				System.out.println("合同1"+String.valueOf(routeInfo));
			}
			// A recycled view is reused only when it is a LinearLayout; a recycled header TextView
			// fails this test and a row layout is inflated instead.
			if (null == convertView||! (convertView instanceof LinearLayout)) {
				convertView = View.inflate(getApplicationContext(), R.layout.lv_item_me_route_details, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tv_startAddr=(TextView) convertView.findViewById(R.id.tv_startAddr);
				viewHolder.tv_endAddr=(TextView) convertView.findViewById(R.id.tv_endAddr);
				viewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
				viewHolder.rl_opt=(RelativeLayout) convertView.findViewById(R.id.rl_opt);
				viewHolder.tv_yes = (TextView) convertView.findViewById(R.id.tv_yes);
				// Listeners are attached once per inflated row, so they read the position from the
				// button tag rather than capturing it, letting a recycled row act on the line it
				// currently shows.
				viewHolder.tv_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
								// 行视图会被复用，位置取自当前绑定时记录的标签
								int clickedPosition = (Integer) v.getTag();
								if(clickedPosition>0&&clickedPosition<=waitLineList.size()){
										routeInfo=waitLineList.get(clickedPosition - 1);
		
								}else{
									routeInfo=agreeLineList.get(clickedPosition-1-waitLineList.size()-1);
								}
		 					
						updateVipDriverLineState(routeInfo.getVipDriverLineId(),"0");
					}
				});
				viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
				viewHolder.tv_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							int clickedPosition = (Integer) v.getTag();
							if(clickedPosition>0&&clickedPosition<=waitLineList.size()){
								routeInfo=waitLineList.get(clickedPosition - 1);
							}else{
								routeInfo=agreeLineList.get(clickedPosition-1-waitLineList.size()-1);
							}
							updateVipDriverLineState(routeInfo.getVipDriverLineId(),"1");
					}
				});
				viewHolder.tv_ff=(TextView) convertView.findViewById(R.id.tv_ff);
						convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// The tags are reset on every bind because the click handlers rely on them to find the
			// current line.
			viewHolder.tv_yes.setTag(position);
			viewHolder.tv_no.setTag(position);
			// 初始化填值
			viewHolder.tv_startAddr.setText("");
			viewHolder.tv_startAddr.setText(routeInfo.getStartAddress());
			viewHolder.tv_endAddr.setText("");
			viewHolder.tv_endAddr.setText(routeInfo.getEndAddress());
			// Accept/reject controls appear only on pending lines; both branches set visibility
			// because a row can be recycled between the two groups.
			if(!isAgreedLine){
				viewHolder.rl_opt.setVisibility(View.VISIBLE);
				viewHolder.tv_ff.setVisibility(View.VISIBLE);
			}else {
				viewHolder.rl_opt.setVisibility(View.GONE);
				viewHolder.tv_ff.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		public class ViewHolder{
			public TextView tv_startAddr;
			public TextView tv_endAddr;
			public TextView tv_line;
			public RelativeLayout rl_opt;
			public TextView tv_yes;
			public TextView tv_no;
			public TextView tv_ff;
		}
	}
}
