/*
 * Holds one task's description as thirteen String fields and lets Android pass it between
 * components through Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two sequences
 * must stay aligned field for field. All values, including numeric-looking ones such as gold and
 * receiveLimit, are carried as text and never parsed here.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDescDomain implements Parcelable {

    private String btnText;
    private String content;
    private String deadlineTime;
    private String gold;
    private String isReceived;
    private String multipleParticipation;
    private String pixel;
    private String receiveLimit;
    private String taskId;
    private String taskName;
    private String taskType;
    private String wholeJourneyRecording;
    private String isRealTimeCallVoice;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readString carries no field
     * names, so swapping two lines or adding a field on only one side shifts every later value;
     * for example, gold would receive isReceived's text. Null strings come back as null.
     */
    protected TaskDescDomain(Parcel in) {
        btnText = in.readString();
        content = in.readString();
        deadlineTime = in.readString();
        gold = in.readString();
        isReceived = in.readString();
        multipleParticipation = in.readString();
        pixel = in.readString();
        receiveLimit = in.readString();
        taskId = in.readString();
        taskName = in.readString();
        taskType = in.readString();
        wholeJourneyRecording = in.readString();
        isRealTimeCallVoice = in.readString();
    }

    /**
     * Parcelable requires this exact name, because Android looks up the static CREATOR field when
     * unparcelling. The constructor is protected, so outside the package and subclasses this is
     * how instances are made.
     */
    public static final Creator<TaskDescDomain> CREATOR = new Creator<TaskDescDomain>() {
        @Override
        public TaskDescDomain createFromParcel(Parcel in) {
            return new TaskDescDomain(in);
        }

        @Override
        public TaskDescDomain[] newArray(int size) {
            return new TaskDescDomain[size];
        }
    };

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }

    public String getMultipleParticipation() {
        return multipleParticipation;
    }

    public void setMultipleParticipation(String multipleParticipation) {
        this.multipleParticipation = multipleParticipation;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getReceiveLimit() {
        return receiveLimit;
    }

    public void setReceiveLimit(String receiveLimit) {
        this.receiveLimit = receiveLimit;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getWholeJourneyRecording() {
        return wholeJourneyRecording;
    }

    public void setWholeJourneyRecording(String wholeJourneyRecording) {
        this.wholeJourneyRecording = wholeJourneyRecording;
    }

    public String getIsRealTimeCallVoice() {
        return isRealTimeCallVoice;
    }

    public void setIsRealTimeCallVoice(String isRealTimeCallVoice) {
        this.isRealTimeCallVoice = isRealTimeCallVoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(btnText);
        dest.writeString(content);
        dest.writeString(deadlineTime);
        dest.writeString(gold);
        dest.writeString(isReceived);
        dest.writeString(multipleParticipation);
        dest.writeString(pixel);
        dest.writeString(receiveLimit);
        dest.writeString(taskId);
        dest.writeString(taskName);
        dest.writeString(taskType);
        dest.writeString(wholeJourneyRecording);
        dest.writeString(isRealTimeCallVoice);
    }
}
