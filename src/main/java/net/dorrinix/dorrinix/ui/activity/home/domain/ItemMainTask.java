/*
 * Holds one task group: a code, a name, an icon, an int size and a list of task ids.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class ItemMainTask {
    private String code;
    private String name;
    private String icon;
    /**
     * size is stored on its own and is not derived from taskIds. It can differ from taskIds.size()
     * unless whoever sets them keeps them equal.
     */
    private int size;
    private List<String> taskIds;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }
}
