/*
 * Holds one page of articles of a category, with a number and the list of entries. The row
 * adapters show each entry's title, picture and time, and FindBean reuses the entry type.
 */
package com.tormeria.rossini.bean;

import java.util.List;

/**
 * A page of articles of one category; num is the total page count.
 */
public class NewsBean {
    /**
     * Per the class comment, callers can compare this with the page they have loaded to know when
     * to stop.
     */
    private int num;
    /**
     * May be null when the answer has no entries, so callers check it before adding it to an
     * adapter's list.
     */
    private List<InfoBean> info;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "NewsBean{" +
                "num=" + num +
                ", info=" + info +
                '}';
    }

    /**
     * One article row. The adapters show title as text, load thumb as the picture, and show
     * addtime as it arrives.
     */
    public static class InfoBean {
        /**
         * The id is kept as a String, so it can be passed back as is when asking for this article
         * or its comments.
         */
        private String articleid;
        private String title;
        private String thumb;
        private String addtime;

        public String getArticleid() {
            return articleid;
        }

        public void setArticleid(String articleid) {
            this.articleid = articleid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "articleid='" + articleid + '\'' +
                    ", title='" + title + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", addtime='" + addtime + '\'' +
                    '}';
        }
    }
}
