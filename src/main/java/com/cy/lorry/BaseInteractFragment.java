/*
 * Builds base screens that put a subclass layout under a shared title bar and provide helpers for
 * toasts, dialogs, starting activities with a slide-in transition, and handling request failures.
 * Subclasses supply getData, findView and refreshView, which run in that order once the host
 * activity is created. They also supply sendRequest, which runs only when the fragment is both
 * created and marked visible to the user, so data loads when the page is shown rather than when it
 * is built. The title given to setTitle is also the page name that onResume and onPause report to
 * analytics.
 */
package com.cy.lorry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.ui.me.MessageCenterActivity;
import com.cy.lorry.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public abstract class BaseInteractFragment extends Fragment {
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRight;
    private ImageView ivRight;
    protected Activity mActivity;
    /**
     * Resource id of the page body, inflated in onCreateView; set only by the constructor.
     */
    protected int mLayoutId = 0;
    /**
     * isCreated and isVisible together gate sendRequest. Whichever of onActivityCreated and
     * setUserVisibleHint(true) comes second sends the request.
     */
    protected boolean isCreated = false;
    protected boolean isVisible = false;
    /**
     * Created once per fragment and reused by every showDialogList call, which replaces its items
     * and listener before building a new dialog.
     */
    protected AlertDialog.Builder builder;
    /**
     * Last value passed to setTitle and the analytics page name; a page never given a title sends
     * no page start or end events.
     */
    private String title;

    public BaseInteractFragment(int layoutId) {
        mLayoutId = layoutId;
    }

    /**
     * 添加view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Either branch stores the root in contentView, which findViewById searches. Inflating
        // with a null parent ignores the layout root's own layout params.
        if (needTitleBar()) {
            contentView = addTitleBar(inflater);
        } else {
            contentView = inflater.inflate(mLayoutId, null);
        }
        return contentView;
    }

    protected boolean needTitleBar() {
        return true;
    }

    /**
     * 获取数据和布局，在这里也可以设置静态不变的布局
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(this.getClass().getSimpleName(), "onActivityCreated");

        // Order matters: getData prepares arguments before findView binds controls, and
        // refreshView then fills them. isCreated is set only after all three, so a visibility
        // change during them cannot send a request early.
        getData();
        findView();
        refreshView();
        isCreated = true;
        // Covers a visibility hint that arrived before the view existed. For example, a page
        // marked visible before onActivityCreated sends its request here instead.
        if (isVisible) {
            sendRequest();
        }
    }

    private View contentView;

    /**
     * 获取需要的数据，初始化参数
     */
    protected abstract void getData();

    /**
     * 定义相关的控件，并赋值
     */
    protected abstract void findView();

    /**
     * 根据不同情况呈现不同ui
     */
    protected abstract void refreshView();

    /**
     * 在这里获取数据，保证切换到当前fragment的时候再获取数据
     */
    protected abstract void sendRequest();

    public abstract void onSuccess(SuccessObj successObj) throws Exception;

    /**
     * 保存所依附的activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used by the toast, dialog and intent helpers, so those helpers need the fragment to be
        // attached.
        mActivity = activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(this.getClass().getSimpleName(), "hidden=" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(this.getClass().getSimpleName(), "onResume");
        // Analytics start here and end in onPause with the same title. Changing the title between
        // the two calls would pair different names.
        if (title != null){
            MobclickAgent.onPageStart(title);
        }
    }

    @Override
    public void onPause() {
        if (title != null) {
            MobclickAgent.onPageEnd(title);
        }
        super.onPause();
        Log.e(this.getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onDestroy() {
        // Cleared before super so that a reused instance counts as not created and defers
        // sendRequest until it is created again.
        isCreated = false;
        isVisible = false;
        super.onDestroy();
        Log.e(this.getClass().getSimpleName(), "onDestroy");
    }

    /**
     * 记录可见状态，已创建且对用户可见时请求数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(this.getClass().getSimpleName(), "isVisibleToUser=" + isVisibleToUser);
        // Stored even before creation so that onActivityCreated can act on it later. Becoming
        // invisible only updates the flag and stops nothing.
        isVisible = isVisibleToUser;
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            sendRequest();
        }
    }

    //在contentView中查找控件
    protected View findViewById(int id) {
        // Searches only this fragment's inflated view, not the activity's. Before onCreateView,
        // contentView is null and the call throws.
        return contentView.findViewById(id);
    }

    /**
     * 添加标题栏，并设置按钮事件
     */
    private View addTitleBar(LayoutInflater inflater) {
        View childView = inflater.inflate(mLayoutId, null);
        // The bar layout is a LinearLayout, and the subclass body is appended below the bar,
        // matching the parent. The right text and icon start invisible until setTitleBarRightBtn
        // shows one of them.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_content, null);
        ivBack = (ImageView) layout.findViewById(R.id.iv_back);
        tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        ivRight = (ImageView) layout.findViewById(R.id.iv_right);
        tvRight = (TextView) layout.findViewById(R.id.tv_right);
        setTitleBarRightVisibility(View.INVISIBLE);

        // The left slot shows a message icon that opens the message center; it does not go back.
        ivBack.setImageResource(R.drawable.ic_message);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageCenterActivity.class);
            }
        });

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.addView(childView, layoutParam);
        return layout;
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        this.title = title;
        // Before onCreateView, or when there is no title bar, the text view is null and only the
        // analytics title is stored.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置标题栏左侧按钮可见性
     */
    protected void setTitleBarLeftVisibility(int visibility) {
        if (ivBack != null) {
            ivBack.setVisibility(visibility);
        }
    }

    /**
     * 设置标题栏右侧按钮可见性
     */
    protected void setTitleBarRightVisibility(int visibility) {
        if (tvRight != null) {
            tvRight.setVisibility(visibility);
        }
        if (ivRight != null) {
            ivRight.setVisibility(visibility);
        }
    }

    /**
     * 设置标题栏右侧按钮
     *
     * @param text 按钮文字
     */
    protected void setTitleBarRightBtn(String text, View.OnClickListener listener) {
        if (tvRight == null) {
            return;
        }
        // A null or empty text hides the text button; its previous text and listener stay
        // attached.
        if (!TextUtils.isEmpty(text)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
            tvRight.setOnClickListener(listener);
        } else {
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitleBarRightBtn(int resId, View.OnClickListener listener) {
        if (ivRight == null) {
            return;
        }
        // -1 hides the icon button; any other resource id shows that image with the given
        // listener.
        if (resId != -1) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
            ivRight.setOnClickListener(listener);
        } else {
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    protected View getRightButton() {
        // Returns the text button if both are visible, and null when neither is shown or there is
        // no title bar.
        if (tvRight != null && tvRight.getVisibility() == View.VISIBLE) {
            return tvRight;
        }
        if (ivRight != null && ivRight.getVisibility() == View.VISIBLE) {
            return ivRight;
        }
        return null;
    }

    protected Toast mToast;

    /**
     * 显示Toast
     *
     * @param message 提示信息
     */
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // One Toast is created lazily and reused, so a new message replaces the text of one still
        // on screen instead of queueing behind it. Empty messages are ignored.
        if (mToast == null) {
            mToast = Toast.makeText(mActivity, "", Toast.LENGTH_LONG);
        }
        mToast.setText(message);
        mToast.show();
    }

    public void showDialogList(String title, String[] items, DialogInterface.OnClickListener listener) {
        if (builder == null) {
            builder = new AlertDialog.Builder(mActivity);
        }
        builder.setItems(items, listener);
        builder.create().show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivityForResult(Class<?> cls, Object obj, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        // The object travels in the "data" extra and must implement Serializable, otherwise the
        // cast throws ClassCastException.
        if (obj != null) {
            intent.putExtra("data", (Serializable) obj);
        }
        startActivityForResult(intent, requestCode);
        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_null);
    }

    /**
     * 启动Activity
     */
    public void startActivity(Class<?> cls, Object obj) {
        // A fragment that is not added cannot start an activity, so the call is dropped without
        // any message.
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(mActivity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null) {
            intent.putExtra("data", (Serializable) obj);
        }
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_null);
    }

    public void showDialog(String msg, String positive, CustomDialog.OnClickListener positiveListener, String negative,
                           CustomDialog.OnClickListener negativeListener) {

        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setMessage(msg);
        // An empty label leaves that button out, so passing null as negative gives a dialog with
        // one button.
        if (!TextUtils.isEmpty(positive)) {
            dialog.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            dialog.setNegativeButton(negative, negativeListener);
        }
        dialog.show();
    }

    public void onFail(ErrorObj errorObj) {
        // Failures of the location upload interface are dropped without any message.
        if (errorObj.getInf() == InterfaceFinals.SUBMITUPLOADLOCATION) {
            return;
        }
        String error_code = errorObj.getError_code();
        // Without a code, the server message is shown as a toast if there is one; a failure with
        // neither code nor message shows nothing.
        if (TextUtils.isEmpty(error_code)) {
            if (TextUtils.isEmpty(errorObj.getError_msg())) {
                return;
            }
            showToast(errorObj.getError_msg());
            return;
        }
        // These two codes clear the stored user, open login and finish the host, so the host must
        // be a BaseActivity or the cast fails.
        if ("SER_20050".equals(error_code) || "SER_20061".equals(error_code)) {// 验证失败
            ((BaseActivity) mActivity).clearUserInfo();
            startActivity(LoginActivity.class);
            mActivity.finish();
        } else if ("SER_20115".equals(errorObj.getError_code()) || "SYS_10001".equals(errorObj.getError_code())) {
            // 这两种错误不提示
        } else {
            showToast(errorObj.getError_msg());
        }
    }
}
