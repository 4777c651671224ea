/*
 * Holds one log line as a LitePal row, with its time and text.
 */
package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One log line stored by LitePal.
 */
public class LogBean extends LitePalSupport {
    /**
     * Kept as text, so sorting these rows by this column follows the string's own format.
     */
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "LogBean{" +
                "time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
