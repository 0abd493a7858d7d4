/*
 * Single-line text question. It inflates its layout without attaching it to the container and
 * looks up the input field on each call. All other input handling comes from
 * BaseInputTaskQuestion.
 */
package net.dorrinix.kbt.task.question;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import net.dorrinix.kbt.R;

import org.jetbrains.annotations.NotNull;

public class SingleInputTaskQuestion extends BaseInputTaskQuestion{

    @NotNull
    @Override
    public View createItemView(LayoutInflater layoutInflater,@NotNull FrameLayout flTaskContent) {
        itemView=layoutInflater.inflate(R.layout.kbt_item_task_content_detail_input_single,flTaskContent,false);
        return itemView;
    }

    @NotNull
    @Override
    public EditText getEditText() {
        return itemView.findViewById(R.id.etInputSingle);
    }
}
