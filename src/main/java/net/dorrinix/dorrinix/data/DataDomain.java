package net.dorrinix.dorrinix.data;

import java.util.List;

public class DataDomain {
    private String taskExplain;
    private String methodsAndRewards1;
    private String methodsAndRewards2;
    private String methodsAndRewards3;
    private String methodsAndRewards4;
    private List<String> methodsAndRewards5;

    public String getTaskExplain() {
        return taskExplain;
    }

    public void setTaskExplain(String taskExplain) {
        this.taskExplain = taskExplain;
    }

    public String getMethodsAndRewards1() {
        return methodsAndRewards1;
    }

    public void setMethodsAndRewards1(String methodsAndRewards1) {
        this.methodsAndRewards1 = methodsAndRewards1;
    }

    public String getMethodsAndRewards2() {
        return methodsAndRewards2;
    }

    public void setMethodsAndRewards2(String methodsAndRewards2) {
        this.methodsAndRewards2 = methodsAndRewards2;
    }

    public String getMethodsAndRewards3() {
        return methodsAndRewards3;
    }

    public void setMethodsAndRewards3(String methodsAndRewards3) {
        this.methodsAndRewards3 = methodsAndRewards3;
    }

    public String getMethodsAndRewards4() {
        return methodsAndRewards4;
    }

    public void setMethodsAndRewards4(String methodsAndRewards4) {
        this.methodsAndRewards4 = methodsAndRewards4;
    }

    public List<String> getMethodsAndRewards5() {
        return methodsAndRewards5;
    }

    public void setMethodsAndRewards5(List<String> methodsAndRewards5) {
        this.methodsAndRewards5 = methodsAndRewards5;
    }
}
