/*
 * Renders one editable card per receipt, with a type label, a bill-number field and a nested
 * picture grid, and reports every user edit to one OnReceiptsChangeListener instead of changing
 * the data itself. Each row widget stores its row position in its view tag, so the shared click,
 * item-click and text-watcher handlers know which receipt an event belongs to. The listener must
 * be set with setOnReceiptsChangeListener before rows are used, because each handler calls it
 * directly. A typed bill number is reported only after 500 ms pass with no further edits.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.lorry.R;
import com.cy.lorry.obj.LocalMedia;
import com.cy.lorry.obj.ReceiptsObj;
import com.cy.lorry.popupwindow.ReceiptTypeChoosePopup;
import com.cy.lorry.ui.order.UploadReceiptsDetailActivity;
import com.cy.lorry.widget.NoScrollGridView;

import java.io.File;
import java.util.List;

/**
 * 上传回单
 */
public class UploadReceiptsAdapter extends BaseListAdapter<ReceiptsObj> implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Holds the most recently opened type chooser; each tap on a type label builds a new one.
     */
    private ReceiptTypeChoosePopup popup;

    private UploadReceiptsDetailActivity.OnReceiptsChangeListener onReceiptsChangeListener;

    public UploadReceiptsAdapter(Context context, List<ReceiptsObj> data) {
        super(context, data,R.layout.view_item_receipts_info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptsInfoHolder holder;
        if (convertView == null) {
            // 获得容器
            convertView = mInflater.inflate(R.layout.view_item_receipts_info, null);
            // 初始化组件
            holder = new ReceiptsInfoHolder();
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_receipt_type);
            holder.etCode = (EditText) convertView.findViewById(R.id.et_receipt_code);
            holder.gvPics = (NoScrollGridView) convertView.findViewById(R.id.gv_picture);
            // One watcher is made per inflated row and reused when the row is recycled. It reads
            // the position from the EditText tag when it fires, so it follows whichever receipt
            // the row now shows.
            holder.codeWatcher = new ReceiptCodeWatcher(holder.etCode);
            convertView.setTag(holder);
        } else {
            holder = (ReceiptsInfoHolder) convertView.getTag();
        }
        ReceiptsObj item = getItem(position);
        holder.tvDelete.setOnClickListener(this);
        holder.tvType.setOnClickListener(this);
        holder.tvDelete.setTag(position);
        holder.tvType.setTag(position);
        // The watcher's delayed report reads this tag when it runs, so the report names the
        // receipt the row currently shows.
        holder.etCode.setTag(position);
        holder.tvType.setText(item.getCarrierBillTypeValue());
        // The watcher is detached before setText so that filling the field with the stored bill
        // number is not reported as a user edit. It is reattached once binding is done.
        holder.etCode.removeTextChangedListener(holder.codeWatcher);
        holder.etCode.setText(item.getBillNum());
        // A new picture adapter is built on every bind and given this receipt's position, so a
        // picture delete can report both the receipt and the picture index.
        holder.gvPics.setAdapter(new ReceiptsPicAdapter(mContext,item.getLocalImages(),position));
        holder.gvPics.setOnItemClickListener(this);
        // onItemClick reads this tag to learn which receipt's grid was tapped.
        holder.gvPics.setTag(position);
        // 回单编码输入框输入监听事件
        holder.etCode.addTextChangedListener(holder.codeWatcher);
        return convertView;
    }

    /**
     * Caches a row's widgets and its watcher in the row view's tag. Recycled rows then skip
     * findViewById, and binding does not add a second watcher.
     */
    class ReceiptsInfoHolder {
        TextView tvDelete;
        TextView tvType;
        EditText etCode;
        NoScrollGridView gvPics;
        ReceiptCodeWatcher codeWatcher;
    }


    /**
     * Both labels carry their row position as a tag. Delete goes straight to the listener. The
     * type label opens a chooser at the bottom of the window, handing it the position and the same
     * listener so the chosen type is reported there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                int p = (int) v.getTag();
                onReceiptsChangeListener.onReceiptsDelete(p);
                break;
            case R.id.tv_receipt_type:
                int position = (int) v.getTag();
                popup = new ReceiptTypeChoosePopup(mContext);
                popup.setOperationPosition(position);
                popup.setOnReceiptsChangeListener(onReceiptsChangeListener);
                popup.showFromWindowBottom(v);
                break;
        }
    }

    /**
     * Only a tap on the grid's last cell acts, because that cell is treated as the add button. It
     * asks the listener to add a picture to the receipt whose position is in the grid's tag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getCount() - 1) {
            onReceiptsChangeListener.addReceiptsPic((Integer) parent.getTag());
        }
    }

    /**
     * 回单编码Watcher
     */
    class ReceiptCodeWatcher implements TextWatcher {
        private EditText editText;
        private Handler mHandler;
        private Runnable task;

        /**
         * The handler runs on the main looper, so the delayed report executes on the UI thread,
         * where reading the EditText is allowed.
         */
        public ReceiptCodeWatcher(EditText editText) {
            this.editText = editText;
            mHandler = new Handler(Looper.getMainLooper());
            task = new Runnable() {
                @Override
                public void run() {
                    onReceiptsChangeListener.onReceiptsCodeChanged(editText.getText().toString(), (Integer) editText.getTag());
                }
            };
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Every change cancels the pending report and schedules a new one, so the listener gets a
         * single call once typing pauses for 500 ms. For example, keys at 0, 200 and 400 ms give
         * one report at 900 ms carrying the final text.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            mHandler.removeCallbacks(task);
            mHandler.postDelayed(task, 500);
        }
    }

    /**
     * Binds one receipt's pictures. An entry with a remote or local path shows that image with a
     * delete badge; an entry with neither shows the add-button image.
     */
    private class ReceiptsPicAdapter extends BaseListAdapter<LocalMedia> implements View.OnClickListener {
        private int receiptPosition;

        public ReceiptsPicAdapter(Context context, List<LocalMedia> data,int receiptPosition) {
            super(context, data);
            this.receiptPosition=receiptPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReceiptsPicHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_item_receipts_image, null);
                holder = new ReceiptsPicHolder();
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.iVDel = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ReceiptsPicHolder) convertView.getTag();
            }
            LocalMedia item = getItem(position);
            // When both paths are set, the remote path wins. A remote image is loaded by file name
            // from the download service; a local one is loaded from disk.
            if(!TextUtils.isEmpty(item.getLocalPath())||!TextUtils.isEmpty(item.getRemotePath())) {
                holder.iVDel.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getRemotePath())) {
                    Glide.with(mContext).load("http://files.example/file/downSingleFile?fileName=" + item.getRemotePath()).into(holder.ivPic);
                } else {
                    File file = new File(item.getLocalPath());
                    Glide.with(mContext).load(file).into(holder.ivPic);
                }
                // The badge carries the picture index, and receiptPosition supplies the receipt.
                holder.iVDel.setTag(position);
                holder.iVDel.setOnClickListener(this);
            }else{
                // The badge is hidden so the add cell cannot be deleted. A recycled view may have
                // shown a picture before, so the badge has to be hidden here explicitly.
                holder.iVDel.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.btn_add).into(holder.ivPic);
            }
            return convertView;
        }

        class ReceiptsPicHolder {
            ImageView ivPic;
            ImageView iVDel;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_del:
                    int p=(int)v.getTag();
                    onReceiptsChangeListener.onReceiptsPicDelete(receiptPosition,p);
                    break;
            }
        }
    }

    /**
     * Must be called before the list is displayed, because every handler above calls this listener
     * without checking for null.
     */
    public void setOnReceiptsChangeListener(UploadReceiptsDetailActivity.OnReceiptsChangeListener onReceiptsChangeListener) {
        this.onReceiptsChangeListener = onReceiptsChangeListener;
    }
}
