/*
 * Adds the answer list to the shared key columns, and Converters stores that list in the text
 * column answer. A new entity starts with an empty list rather than null.
 */
package net.dorrinix.base.cache.db.entity;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.List;

import net.dorrinix.base.cache.db.conver.Converters;

/**
 * The cached answer of one question of a KBT task point.
 */
@Entity(tableName = "kbt_task_question")
@TypeConverters(Converters.class)
public class KBTTaskQuestionEntity extends KBTBaseTaskQuestionEntity {
    private List<String> answer = new ArrayList<>();

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
