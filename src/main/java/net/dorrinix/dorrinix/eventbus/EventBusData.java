/*
 * Plain message holder of public flags and ints; a sender sets only the fields it needs and the
 * rest keep their defaults of false or 0.
 */
package net.dorrinix.dorrinix.eventbus;

public class EventBusData {
    public boolean registerPhoneStatusListener;
    /** 1: the wallet shows its withdrawals (MyMoneyActivity). */
    public int type;
    public boolean refreshTaskList;
    public boolean refreshQuestionList;
    public boolean refreshActivity;
    public boolean hideNotify;
    public boolean taskCommitSuccess;
    public int moneyDetailtab;
}
