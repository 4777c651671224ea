// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the UMeng share and sign-in SDK (not served
// by any registry here): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    FACEBOOK,
    TWITTER,
    LINKEDIN
}
