/*
 * Asks the user for a name in a dialog. initView inflates the layout, pads the text field and
 * wires both buttons. Cancel calls onCancel and then dismisses. Submit passes the trimmed text to
 * onSure only when it is non-empty, and otherwise shows a toast. The window is centred and sized
 * in onCreate, which runs on first show.
 */
package cn.brabezo.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.Toastutil;
import cn.cylavel.R;

public class EditUserNameDialog extends Dialog {
    
    private Context mContext;

    private EditText mNameEdit;
    
    private OnDialogClickListener mListener;

    public EditUserNameDialog(Context context) {
        super(context);
        initView(context);
    }

    public EditUserNameDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected EditUserNameDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogAttributes();
    }

    private void initView(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_user_name,
                null);
        setContentView(contentView);
        mNameEdit = (EditText) contentView.findViewById(R.id.edit_coupon);
        // Left and bottom padding come from ScreenInfo.dip2px for 5 and 10. Top and right padding
        // are set to zero.
        mNameEdit.setPadding(ScreenInfo.dip2px(context, 5), 0, 0, ScreenInfo.dip2px(context, 10));
        registerListener(contentView);
    }
    
    private void registerListener(View contentView) {
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });

        // Submit does nothing without a listener, not even the toast, and it never dismisses. For
        // example, "  Ann " is passed as "Ann".
        contentView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String name = mNameEdit.getText().toString().trim();
                    if (name.length() > 0) {
                        mListener.onSure(name);
                    } else {
                        Toastutil.showToast(mContext, "请输入名称");
                    }
                }
            }
        });
    }
    
    /**
     * The views are built in the constructor, so this can be called before show().
     */
    public void setDefaultName(String name) {
        mNameEdit.setText(name);
    }

    private void setDialogAttributes() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // For example, a 720-pixel display gives a 680-pixel wide dialog.
        layoutParams.width = d.getWidth() - 40;// 定义宽度;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置按钮监听事件
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        public abstract void onSure(String name);
        public abstract void onCancel();
    }
}
