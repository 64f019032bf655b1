package com.bradedex.track.data;

/***
 * 客服初始化回调监听类型，对应AddCustomServiceListener
 *
 */
public interface CustomServiceListenerType {
    /*** FAQ常见问题分类数据拉取*/
    int CS_FAQ_TYPE_LIST = 1;
    /*** FAQ常见问题搜索数据拉取(通过id)*/
    int CS_FAQ_SEARCH_BY_ID = 2;
    /*** FAQ常见问题搜索数据拉取(通过关键字)*/
    int CS_FAQ_SEARCH_BY_CONTENT = 3;
    /*** FAQ评价回调事件*/
    int CS_FAQ_EVALUATION = 4;
    /*** 打开用户上传的图片与视频存放地址操作回调事件*/
    int CS_OPEN_ALBUM = 5;
    /*** 删除用户上传的图片与视频所有文件的回调事件*/
    int CS_DELETE_ALBUM_WITH_FILE = 6;
    /*** 创建Ticket工单回调事件*/
    int CS_CREATE_TICKET = 7;
    /*** 获取指定用户的工单列表的回调事件*/
    int CS_TICKET_LIST = 8;
    /*** 获取指定用户的工单信息列表数据的回调事件*/
    int CS_TICKET_MSG_LIST = 9;
    /*** 创建工单信息回调事件*/
    int CS_TICKET_REPLY = 10;
}
