/*
 * Verification-code input that shows typed characters one per box. An EditText takes the real
 * input, and on every change updateText spreads its first count characters over the inflated
 * TextViews. It calls the TextComplete listener when count characters are present. count comes
 * from the PhoneCode_count attribute, defaulting to 4.
 */
package net.dorrinix.baseui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorrinix.baseui.R;

public class PhoneCode extends RelativeLayout {
    /**
     * Number of boxes and of characters needed for completion; the attribute constructor can
     * override it.
     */
    private int count = 4;
    private Context context;
    private LinearLayout content;
    private EditText et_code;
    /**
     * Unused by the code in this class; only codeView holds per-box state.
     */
    private List<String> codes = new ArrayList<String>();
    private List<TextView> codeView = new ArrayList<>();
    public TextComplete textComplete;
    private InputMethodManager imm;
    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        loadView();
    }
    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneCode);
        // Read before loadView so that createTextView builds the right number of boxes.
        count = mTypedArray.getInt(R.styleable.PhoneCode_count, 4);
        mTypedArray.recycle();
        loadView();
        // Must run after loadView, because the boxes are added to content, which loadView sets.
        createTextView();
    }
    private void createTextView(){
        codeView.clear();
        for(int i = 0; i<count; i++){
            // Inflated with attachToRoot false and added explicitly, so the item's own layout
            // params apply inside content.
            View viewCode = LayoutInflater.from(context).inflate(R.layout.item_phone_code,content,false);
            TextView selfView = viewCode.findViewById(R.id.tvCode);
            codeView.add(selfView);
            content.addView(viewCode);
        }
    }
    private void loadView(){
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View root = LayoutInflater.from(context).inflate(R.layout.phone_code, this);
        content = root.findViewById(R.id.ll_code);
        initView(root);
    }
    private void initView(View root){
        et_code = root.findViewById(R.id.et_code);
        // Focus goes to the input at creation so typing starts without a tap.
        et_code.requestFocus();
        // Disabling long press blocks the text-selection menu, so pasting through it isn't
        // offered.
        et_code.setLongClickable(false);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Example with count 4: "12" fills boxes with 1, 2 and two blanks and fires nothing; "12345"
     * is cut to "1234", fills all four boxes and fires the listener with "1234". The listener
     * fires on each change while at least count characters are present, not once.
     */
    private void updateText(String text){
        int len = text.length();
        // Extra characters are cut so the boxes and the callback never see more than count
        // characters.
        if(len >= count){
            text = text.substring(0,count);
        }
        for(int i = 0; i<codeView.size(); i++){
            if(i < text.length()){
                codeView.get(i).setText(""+text.charAt(i));
            }else{
                codeView.get(i).setText("");
            }
        }
        if(text.length() == count && textComplete != null){
            textComplete.onTextComplete(text);
        }
    }
    /**
     * Same effect as assigning the public textComplete field; null removes the listener.
     */
    public void setOnEditCompleteListener(TextComplete textComplete){
        this.textComplete = textComplete;
    }
    public interface TextComplete{
        void onTextComplete(String text);
    }
}
