/*
 * Collects a feedback type, free text and up to six pictures, then submits them. A radio group
 * sets feedbackType, and the picture grid keeps a trailing empty ImageObj as the add slot. On
 * upload, named pictures go first as a FILE_MULTI request. onSuccess then joins the returned names
 * and sends SAVEDRIVERFEEDBACK. Without pictures the text is saved directly, and a successful save
 * shows a toast and closes the screen.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.AddPicAdapter;
import com.cy.lorry.adapter.OnCustomListener;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileListObj;
import com.cy.lorry.obj.ImageObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeFeedBackActivity extends BaseTakeActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener{
	private final static String FEEDBACK_TYPE_SUGGEST  = "1";//意见反馈类型 -- 建议
	private final static String FEEDBACK_TYPE_WRONG  = "2";//意见反馈类型 --缺陷
	private final static String FEEDBACK_TYPE_OTHER  = "3";//意见反馈类型 --其它
	
	private ArrayList<ImageObj> mList;
    private AddPicAdapter adapter;
    private MyGridView gv_pic;
    private EditText et_content;
    private TextView tv_upload;
    private RadioGroup rgFeedbackTypes;
    
    /**
     * Starts as "1" to match the radio button checked in findView. onCheckedChanged changes it
     * later.
     */
    private String feedbackType = FEEDBACK_TYPE_SUGGEST;//默认反馈类型是建议
    private String problemDesc;

	public MeFeedBackActivity() {
		super(R.layout.act_me_feedback);
	}

	@Override
	protected void findView() {
		setTitle("意见反馈");
		
		rgFeedbackTypes = (RadioGroup) this.findViewById(R.id.rg_feedback_type);
		// The listener is registered before rb_suggest is checked, so that first check also passes
		// through onCheckedChanged.
		rgFeedbackTypes.setOnCheckedChangeListener(this);
		
		((RadioButton)this.findViewById(R.id.rb_suggest)).setChecked(true);
		
		gv_pic = (MyGridView) findViewById(R.id.pics);
		
		mList = new ArrayList<ImageObj>();
		// The list always starts with one empty entry, which is the add-picture slot.
		mList.add(new ImageObj());
		
		adapter = new AddPicAdapter(this, mList);
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				//删除图片或者添加图片时，给list加删除或者添加.
				mList.remove(position);
				// After a delete, a new empty slot is added only if there are fewer than six
				// entries and the last one has a bitmap. Example: six pictures with no slot,
				// delete one, giving five pictures and then a new slot.
				if(mList.size() < 6 && mList.get(mList.size()-1).getBitmap() != null)
					mList.add(new ImageObj());
				
				adapter.notifyDataSetChanged();
				
			}
		});
		
		gv_pic.setAdapter(adapter);
		
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size = mList.size();
                // Only a tap on the trailing empty slot opens the picture dialog. Taps on existing
                // pictures do nothing here.
                if (position == size - 1 && mList.get(size-1).getBitmap() == null) {
                    showPictureDialog(1, -1);
                }
			}
		});

		et_content = (EditText) findViewById(R.id.et_content);
		
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_upload.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void refreshView() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
			case R.id.tv_upload:
				problemDesc = et_content.getText().toString();
				
				List<String> fileName = new ArrayList<String>();
				// Entries with an empty name are not uploaded.
				for (ImageObj o : mList) {
					if(!TextUtils.isEmpty(o.getName()))fileName.add(o.getName());
				}
				
				if(fileName.size() > 0){
					String[] fileNames = new String[fileName.size()];
					for(int i = 0; i < fileName.size(); i++){
						fileNames[i] = fileName.get(i);
					}
					this.uploadPictures(fileNames);
				} else {
					// With no pictures, non-empty text is required. With pictures, an empty text
					// is allowed.
					if(TextUtils.isEmpty(problemDesc)){
						showToast("请设置图片或内容"); 
						return;
					}
					this.saveDriverFeedback(feedbackType, problemDesc, "");//保存司机反馈
				}
				break;
		}
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if(obj.getInf() == InterfaceFinals.FILE_MULTI){
			FileListObj o = (FileListObj) obj.getData();
			
			if(o == null)return ;
			List<String> filePaths = o.getFileNameList();
			if(filePaths == null || filePaths.size() == 0)return ;
			
			StringBuilder builder = new StringBuilder();
			for(String path : filePaths){
				builder.append(path).append(",");
			}
			// Removes the trailing comma, so the names "a" and "b" become "a,b".
			if(builder.length() > 0)builder.deleteCharAt(builder.length()-1);//去除最后一个，逗号
			
			this.saveDriverFeedback(feedbackType, problemDesc, builder.toString());//保存司机反馈
			
		} else if(obj.getInf() == InterfaceFinals.SAVEDRIVERFEEDBACK){
			showToast("提交成功！");this.finish();
		}
	} 
	
	/*
	 * 保存用户反馈
	 */
	private void saveDriverFeedback(String opinionClassification, String problemDesc, String pictureAddress){
		// Text containing any space blocks the save. When pictures were chosen, this check runs
		// only after they have already been uploaded.
		if(!TextUtils.isEmpty(problemDesc) && problemDesc.contains(" ")){
			showToast("输入内容不能包含空格");return ;
		}
		
		BaseAsyncTask<Object> aTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.SAVEDRIVERFEEDBACK);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("opinionClassification", opinionClassification);
		map.put("problemDesc", problemDesc);
		map.put("pictureAddress", pictureAddress);
		
		aTask.execute(map);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.rb_suggest:
			feedbackType = FEEDBACK_TYPE_SUGGEST;//1 建议
			break;
		case R.id.rb_wrong:
			feedbackType = FEEDBACK_TYPE_WRONG;//2 缺陷
			break;
		case R.id.rb_other:
			feedbackType = FEEDBACK_TYPE_OTHER;//3 其它
			break;
		}
	}

	@Override
	protected void showPicture(String... path) {
		ImageObj o = new ImageObj(bm, path[0]);
		// Replaces the trailing slot with the new picture, then adds a slot back while under six.
		// Example: five pictures plus slot (six entries) becomes six pictures with no slot.
		if(mList.size() <= 6 && mList.size() > 0)mList.remove(mList.size()-1);
        mList.add(o);
        if(mList.size() < 6)mList.add(new ImageObj());
		adapter.notifyDataSetChanged();
	}
	
}
