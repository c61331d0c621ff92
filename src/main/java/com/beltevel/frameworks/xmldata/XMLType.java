package com.beltevel.frameworks.xmldata;

/**
 * Constants carry no fields. Adding new ones at the end keeps the ordinal values of existing ones.
 */
public enum XMLType
{
    ERROR, // 错误类
    COMMON,
    NORMAL,
    SQUARE_TOPIC_CATEGORY,	//广场专题分类
    SQUARE_AREA_CATEGORY,
    PLAYER_RADIO_DETAILINFO, // 电台信息
    PLAYER_RADIO_AFFINIFTYPROGRAM,
    PLAYER_RADIO_HISTORY, // 电台播放历史
    HOTPROGRAM_LIST,//电台热播节目列表
    SEARCH_HOTSPOT,      //搜索热点
    SEARCH_HOTHIT,       //搜索我的热点
    SEARCH_SEARCHRESULT,//搜索电台返回结果
    LATEATMESSAGES,  //最新消息
    MYRADIOHISTORY, //个人电台播放历史
    SEARCHHOTWORD, //搜索页面的热搜词汇
    SEARCHKEYWORDRELATIVE, //搜索关键字的相关词汇
    SEARCHRESULT, //搜索结果集
    MOREAPPS,  //更多精品应用
    PODCAST_CATEGORY,//播客分类列表
    PODCAST_SPECIAL,// 播客专区
    PODCAST_CONTENT, //播客内容
    MYPODCAST, //我播客的订阅信息
    PODPLAYER_SAMECONTENT, 
    HOME,
    NEW,
    MYLOVE
}
