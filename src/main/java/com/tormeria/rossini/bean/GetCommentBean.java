/*
 * Holds one comment on an article: author, text, time and avatar image.
 */
package com.tormeria.rossini.bean;

/**
 * One comment of an article; retime is in seconds.
 */
public class GetCommentBean {
    private String username;
    private String content;
    /**
     * Kept as a String, so it has to be parsed into a number before any time arithmetic or date
     * formatting.
     */
    private String retime;
    /**
     * Image source for the author's avatar, passed as is to an image loader.
     */
    private String headimg;

    /**
     * No field is checked here, so any of them may be null if the answer leaves it out.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRetime() {
        return retime;
    }

    public void setRetime(String retime) {
        this.retime = retime;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    @Override
    public String toString() {
        return "GetCommentBean{" +
                "username='" + username + '\'' +
                ", content='" + content + '\'' +
                ", retime='" + retime + '\'' +
                ", headimg='" + headimg + '\'' +
                '}';
    }
}
