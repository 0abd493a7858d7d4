/*
 * Gathers the values for a new-user lottery activity: a draw count, two flags, a draw time, the
 * first reward's name, a QR code message and address, a prize list and a step list. It only stores
 * and returns them, with no checks.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class NewUserActivityInfo {

    /**
     * Boxed, so unlike the primitive fields it can be null. Unboxing it into an int, for example
     * in a comparison with a number, then throws NullPointerException.
     */
    private Integer lotteryNumber;

    /**
     * Both booleans default to false until set, so an unset value cannot be told apart from an
     * explicit false.
     */
    private boolean lotteryState;

    private boolean startLottery;

    private String drawTime;

    private String firstRewardName;

    private String qrCodeMsg;

    private String qrCodeUrl;

    private List<GiftDomain> prizeList;

    private List<StepListDomain> stepList;

    public Integer getLotteryNumber() {
        return lotteryNumber;
    }

    public void setLotteryNumber(Integer lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public boolean isLotteryState() {
        return lotteryState;
    }

    public void setLotteryState(boolean lotteryState) {
        this.lotteryState = lotteryState;
    }

    public boolean isStartLottery() {
        return startLottery;
    }

    public void setStartLottery(boolean startLottery) {
        this.startLottery = startLottery;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public String getFirstRewardName() {
        return firstRewardName;
    }

    public void setFirstRewardName(String firstRewardName) {
        this.firstRewardName = firstRewardName;
    }

    public String getQrCodeMsg() {
        return qrCodeMsg;
    }

    public void setQrCodeMsg(String qrCodeMsg) {
        this.qrCodeMsg = qrCodeMsg;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public List<GiftDomain> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<GiftDomain> prizeList) {
        this.prizeList = prizeList;
    }

    public List<StepListDomain> getStepList() {
        return stepList;
    }

    public void setStepList(List<StepListDomain> stepList) {
        this.stepList = stepList;
    }
}
