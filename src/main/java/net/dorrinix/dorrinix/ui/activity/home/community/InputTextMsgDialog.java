package net.dorrinix.dorrinix.ui.activity.home.community;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dorrinix.dorrinix.R;

/**
 * The comment input at the bottom of a post or reply thread: the text field, the picked images and
 * the send button (layout dialog_input_text_msg). Its owner wires the send button and the pickers;
 * the dialog tells the listener when it goes away.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        default void onTextSend(String msg) {
        }

        default void onTextSend(String msg, TextView tvSend, RecyclerView imageRecycler, android.view.View tvShadow, EditText etComment) {
        }

        default void onPhotoListener() {
        }

        default void dismiss() {
        }
    }

    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        setOnDismissListener(d -> {
            if (mOnTextSendListener != null) mOnTextSendListener.dismiss();
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }
}
