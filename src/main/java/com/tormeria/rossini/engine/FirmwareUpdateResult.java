package com.tormeria.rossini.engine;

/**
 * The firmware server's answer for a band type: bool (a JSON boolean) tells whether it has firmware for it, newdata
 * describes the newest.
 */
public class FirmwareUpdateResult {

    private boolean bool;
    private NewdataBean newdata;

    public boolean isBool() {
        return bool;
    }

    public NewdataBean getNewdata() {
        return newdata;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateResult{" +
                "bool=" + bool +
                ", newdata=" + newdata +
                '}';
    }

    public static class NewdataBean {
        /** e.g. "3.07" */
        private String version;
        /** release notes */
        private String msg;
        /** the DFU zip */
        private String url;

        public String getVersion() {
            return version;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "NewdataBean{" +
                    "version='" + version + '\'' +
                    ", msg='" + msg + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
