/*
 * Base for task question screens: it holds the item view, the current question data and a cache
 * entity. It also fills in the shared title, note and required-answer header. Subclasses create
 * the view and the entity and decide whether the answer is complete. That answer check gates the
 * move to the next question. Hooks for enabling next/previous and for allowing a step back default
 * to doing nothing or allowing it.
 */
package net.dorrinix.kbt.task.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import net.dorrinix.base.cache.db.entity.KBTBaseTaskQuestionEntity;
import net.dorrinix.kbt.Impl.TaskContentType;
import net.dorrinix.kbt.R;
import net.dorrinix.kbt.domain.KBTTaskContentItem;

import org.jetbrains.annotations.NotNull;

public abstract class BaseTaskQuestionImpl implements IBaseTaskQuestion{

    protected View itemView;
    protected KBTBaseTaskQuestionEntity entity;
    protected KBTTaskContentItem itemData;
    protected TaskContentType taskContentType;

    /**
     * createCacheEntity runs here, before subclass field initializers, so implementations must not
     * rely on their own fields.
     */
    protected BaseTaskQuestionImpl() {
        entity = createCacheEntity();
    }

    abstract KBTBaseTaskQuestionEntity createCacheEntity();

    protected String taskId;

    public void bindTaskId(@NotNull String taskId){
        this.taskId=taskId;
    }

    /**
     * Copies question and position ids into the cache entity; bindTaskId must be called first or
     * the entity gets a null task id.
     */
    public void bindOrCreateCache(@NotNull KBTTaskContentItem data,@NotNull String repeatPointId,@NotNull String pointId){
        entity.setQuestionId(data.getQuestionId());
        entity.setTaskId(taskId);
        entity.setType(data.getQuestionType());
        entity.setRepeatPointId(repeatPointId);
        entity.setPointId(pointId);
    }

    @Override
    public void bindData(@NotNull KBTTaskContentItem itemData,int index, @NotNull TaskContentType taskType) {
        this.itemData =itemData;
        taskContentType = taskType;
        // 绑定问题数据
        TextView title= itemView.findViewById(R.id.tvTitle);
        LinearLayout llNote = itemView.findViewById(R.id.llNote);
        TextView tvNote = itemView.findViewById(R.id.tvNote);

        // Replacing a null title with "" keeps the header from reading "null"; this also changes
        // the shared item data.
        if(itemData.getQuestionTitle()==null){
            itemData.setQuestionTitle("");
        }
        String note = itemData.getNote();
        if(note!=null && !note.isEmpty()){
            tvNote.setText(note);
            llNote.setVisibility(View.VISIBLE);
        }else{
            llNote.setVisibility(View.GONE);
        }

        title.setText("Q"+(index+1)+".　"+itemData.getQuestionTitle());
        TextView answerFlag = itemView.findViewById(R.id.tvAnswerFlag);
        // Layouts without tvAnswerFlag skip this; INVISIBLE keeps the flag's space so titles stay
        // aligned.
        if(answerFlag!=null){
            if(itemData.mustAnswer()){
                answerFlag.setVisibility(View.VISIBLE);
            }else{
                answerFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void toNextQuestion(@NotNull Function2<? super String, ? super String, Unit> onSuccess) {
        // If the answer is incomplete nothing happens and onSuccess is never called; on success it
        // gets the question id and an empty string.
        if(this.completeAnswer() ){
            enableNext();
            onSuccess.invoke(itemData.getQuestionId(),"");
        }
    }

    @Override
    public void toPreQuestion(@NotNull Function0<Unit> onSuccess) {
        if(canToPre()){
            enablePre();
            onSuccess.invoke();
        }
    }

    public void enableNext(){

    }

    public void enablePre(){

    }


    public boolean canToPre(){
        return true;
    }

    abstract boolean completeAnswer();

    public boolean isChangeAnswer(){
        return false;
    }

}
