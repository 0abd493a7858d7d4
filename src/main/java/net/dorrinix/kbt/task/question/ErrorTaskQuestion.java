/*
 * Fallback question for a question type that cannot be handled. It shows a plain text view with
 * the type and always counts as answered, so the flow is never blocked.
 */
package net.dorrinix.kbt.task.question;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.dorrinix.base.cache.db.entity.KBTBaseTaskQuestionEntity;
import net.dorrinix.kbt.Impl.TaskContentType;
import net.dorrinix.kbt.domain.KBTTaskContentItem;

import org.jetbrains.annotations.NotNull;

/**
 *  无法处理的type
 *  默认通过
 */
public class ErrorTaskQuestion  extends BaseTaskQuestionImpl{


    @Override
    public View createItemView(LayoutInflater layoutInflater, FrameLayout flTaskContent) {
        itemView=new TextView(layoutInflater.getContext());
        return itemView;
    }

    @Override
    KBTBaseTaskQuestionEntity createCacheEntity() {
        return  new KBTBaseTaskQuestionEntity();
    }

    @Override
    public void bindData(@NotNull KBTTaskContentItem itemData,int index, @NotNull TaskContentType taskContentType) {
        this.itemData = itemData;
        if(itemView instanceof  TextView){
            ((TextView)itemView).setText("type错误"+itemData.getQuestionType());
        }
    }

    @Override
    boolean completeAnswer() {
        return  true;
    }

}
