/*
 * Holds the reply of the app update check, parsed into a boolean flag and a nested DataBean that
 * carries a version, a download URL, a name and a version name, all as text. Nothing in this class
 * parses or compares those values.
 */
package com.tormeria.rossini.bean;

/**
 * Answer of the app update check.
 */
public class VersionUpdateBean {
    /**
     * A boolean read through isBool(), unlike the int bool of UploadDataBean and TotalRunBean.
     */
    private boolean bool;
    private DataBean data;

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VersionUpdateBean{" +
                "bool=" + bool +
                ", data=" + data +
                '}';
    }

    /**
     * DataBean is static, so it can be created without an enclosing VersionUpdateBean, which is
     * what field-by-field object creation needs.
     */
    public static class DataBean {
        /**
         * version and version_name are both plain strings, so any numeric comparison with the
         * installed app must parse them first.
         */
        private String version;
        private String url;
        private String name;
        private String version_name;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "version='" + version + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", version_name='" + version_name + '\'' +
                    '}';
        }
    }
}
