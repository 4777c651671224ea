/*
 * Holds the discover page's answer, whose hot section is a count plus a list of articles.
 */
package com.tormeria.rossini.bean;

import java.util.List;

/**
 * Answer of the discover page.
 */
public class FindBean {
    /**
     * May be null if the answer has no hot section, so callers check it before reading its list.
     */
    private HotBean hot;

    public HotBean getHot() {
        return hot;
    }

    public void setHot(HotBean hot) {
        this.hot = hot;
    }

    @Override
    public String toString() {
        return "FindBean{" +
                "hot=" + hot +
                '}';
    }

    /**
     * Reuses NewsBean.InfoBean, so hot articles can be shown by the same article adapters.
     */
    public static class HotBean {
        private int num;
        /**
         * Each item has the same fields as an entry in the article list.
         */
        private List<NewsBean.InfoBean> info;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<NewsBean.InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<NewsBean.InfoBean> info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "HotBean{" +
                    "num=" + num +
                    ", info=" + info +
                    '}';
        }
    }
}
