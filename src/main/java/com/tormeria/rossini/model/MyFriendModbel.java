/*
 * Carries the friend-list answer: a success flag, a message, and a list of DataBean entries that
 * each name one user by id, name and headimg. FridenListModel reuses the same DataBean type, so
 * changing its fields changes both answers.
 */
package com.tormeria.rossini.model;

import java.util.List;

/**
 * Answer of the friend list.
 */
public class MyFriendModbel {
    /**
     * False by default, so an object that was never filled in reads as a failed answer.
     */
    private boolean bool;
    private String msg;
    private List<DataBean> data;

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MyFriendModbel{" +
                "bool=" + bool +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so an entry can be created on its own without an enclosing MyFriendModbel.
     */
    public static class DataBean {
        private String uid;
        private String username;
        private String headimg;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        /**
         * Quotes all three strings, so a missing value prints as 'null' rather than vanishing.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", headimg='" + headimg + '\'' +
                    '}';
        }
    }
}
