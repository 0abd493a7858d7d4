/*
 * Callbacks a task list adapter uses to ask its host about edit mode and to report item choice,
 * clicks and task requests.
 */
package net.dorrinix.kbt.main.adapter;

import net.dorrinix.kbt.domain.KBTMainListItem;

import org.jetbrains.annotations.NotNull;

public interface TaskAdapterHost {

    boolean isEditMode();

    void onChooseItem();

    void onClickItem(@NotNull KBTMainListItem item);

    void toGetTask(@NotNull KBTMainListItem item);

}
