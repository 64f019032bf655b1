package com.bradedex.track.data;

/***
 * 联系人类型
 *
 */
public enum ContactType {
    /*** 手机号*/
    CELLPHONE,
    /*** 邮箱*/
    EMAIL,
    /*** facebook */
    FACEBOOK,
    /*** google */
    GOOGLE,
    /*** twitter */
    TWITTER,
}
