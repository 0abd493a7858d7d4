/*
 * Holds the receiving name, phone and address as three independent strings with plain accessors.
 * Nothing checks format or presence, so each getter returns null until its setter has run.
 */
package net.dorrinix.dorrinix.ui.domain;

public class AddressInfoData {
    private String receivingName;
    private String receivingPhone;
    private String receivingAddress;

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }
}
