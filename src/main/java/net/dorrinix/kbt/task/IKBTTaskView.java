/*
 * View contract for a task screen that also tells whether recording is needed.
 */
package net.dorrinix.kbt.task;

import net.dorrinix.baseui.base.HostView;

public interface IKBTTaskView extends HostView {

     Boolean needRecord();

}
