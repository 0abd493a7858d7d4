/*
 * Pairs an int level, 0 until set, with a list of MedailDetailDomain entries, which reads null
 * until set.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class MedalDetailData {
    private int level;
    private List<MedailDetailDomain> list;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<MedailDetailDomain> getList() {
        return list;
    }

    public void setList(List<MedailDetailDomain> list) {
        this.list = list;
    }
}
