/*
 * Multi-line text question with a live character counter. createItemView must run before bindData
 * because the counter view is cached there. The limit defaults to 100 when unset, and a touch
 * listener lets a scrollable input keep vertical drags from its scrolling parent.
 */
package net.dorrinix.kbt.task.question;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.dorrinix.kbt.Impl.TaskContentType;
import net.dorrinix.kbt.R;
import net.dorrinix.kbt.domain.KBTTaskContentItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MultipleInputTaskQuestion extends BaseInputTaskQuestion{

    private TextView tvCount;

    @NotNull
    @Override
    public View createItemView(LayoutInflater layoutInflater, @NotNull FrameLayout flTaskContent) {
        itemView=layoutInflater.inflate(R.layout.kbt_item_task_content_detail_input_multiple,flTaskContent,false);
        tvCount=itemView.findViewById(R.id.tvCount);
        return itemView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(@NotNull KBTTaskContentItem itemData,int index, @NotNull TaskContentType taskType) {
        super.bindData(itemData,index,taskType);
        // The default is written back into itemData, so later counter updates in afterTextChanged
        // use the same limit.
        if(itemData.getMaxWordNum()==null){
            itemData.setMaxWordNum(100);
        }
        EditText editText = getEditText();
        // Example: 12 characters typed and no limit set gives "12/100".
        tvCount.setText(getEditText().getText().toString().length()+"/"+itemData.getMaxWordNum());
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only when the text can scroll does the parent get told not to intercept, so the
                // drag scrolls the input instead of the page; ACTION_UP hands control back.
                if (editText.canScrollVertically(1) || editText.canScrollVertically(-1))
                {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus,
                // cursor and scrolling.
                return false;
            }
        });
    }

    @Override
    public void afterTextChanged(@Nullable  Editable s) {
        super.afterTextChanged(s);
        // Uses the edited text's length, so the counter tracks every change after super has
        // handled it.
        tvCount.setText(s.length()+"/"+itemData.getMaxWordNum());
    }

    @NotNull
    @Override
    public EditText getEditText() {
        return  itemView.findViewById(R.id.etInputMultiple);
    }


}
