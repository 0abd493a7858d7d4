/*
 * Holds four private lists of strings and declares no methods to read or write them.
 */
package net.dorrinix.kbt.domain;

import java.util.List;

public class PositionTaskDomain {
    private List<String> $1号楼1单元1号梯;

    private List<String> $5号楼1单元2号梯;

    private List<String> $5号楼1单元3号梯;

    private List<String> $5号楼1单元4号梯;
}
