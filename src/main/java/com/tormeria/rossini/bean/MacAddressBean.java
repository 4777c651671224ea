package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Address of a band whose data was synced, stored by LitePal.
 */
public class MacAddressBean extends LitePalSupport {
    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "MacAddressBean{" +
                "macAddress='" + macAddress + '\'' +
                '}';
    }
}
