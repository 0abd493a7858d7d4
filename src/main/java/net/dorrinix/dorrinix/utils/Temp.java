/*
 * Mutable holder of three text fields, with a public static slot where one instance can be kept
 * app-wide; nothing here fills that slot.
 */
package net.dorrinix.dorrinix.utils;

public class Temp {

    public static Temp temp;

    private String address;
    private String streat;
    private String desc;

    @Override
    public String toString() {
        // Each value is quoted, and a null field prints as 'null'.
        return "Temp{" +
                "address='" + address + '\'' +
                ", streat='" + streat + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreat() {
        return streat;
    }

    public void setStreat(String streat) {
        this.streat = streat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
