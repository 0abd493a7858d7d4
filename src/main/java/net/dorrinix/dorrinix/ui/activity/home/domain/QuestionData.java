/*
 * Groups a list of HomeTaskDomain entries under a partition name. The setter keeps the caller's
 * list object itself, so later edits to that list show through getSurveyList.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class QuestionData {
    private List<HomeTaskDomain> surveyList;
    private String partitionName;


    public List<HomeTaskDomain> getSurveyList() {
        return surveyList;
    }

    public void setSurveyList(List<HomeTaskDomain> surveyList) {
        this.surveyList = surveyList;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

}
