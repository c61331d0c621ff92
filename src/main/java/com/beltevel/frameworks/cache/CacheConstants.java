/*
 * Gathers the cache's shared constants: a log tag, three default expiry settings wrapped in
 * XMLData, and the codes used for the cache's authlevel field. As interface fields they are all
 * implicitly public, static and final, so a class that implements the interface can use them
 * unqualified.
 */
package com.beltevel.frameworks.cache;

import com.beltevel.frameworks.xmldata.XMLData;

public interface CacheConstants
{
    public static String TAG = "MarketCache";
    
    /**
     * 10*60*1000L is 600,000 ms, and the 5*60*1000L below is 300,000 ms; the L suffix makes each
     * product a long. Each XMLData here is a single instance shared by every class that reads it.
     */
    public static XMLData DEF_FOR_RAW = new XMLData(10*60*1000L); // 资源时效默认10分钟
    public static XMLData DEF_FOR_IMG = new XMLData(5*60*1000L);  // 图片时效默认5分钟
    public static XMLData DEF_FOR_XML = new XMLData(0L); // XML数据时效默认为0
    
    /**
     * Levels 0 to 3 form the base range, and AUTHLEVEL_MAX equals AUTHLEVEL_AUTO; every
     * feature-specific code from 201 up lies above that maximum.
     */
    public static final int AUTHLEVEL_BASE = 0; //0 公共的老接口
    public static final int AUTHLEVEL_CLIENT = 1;
    public static final int AUTHLEVEL_USER = 2;
    public static final int AUTHLEVEL_AUTO = 3; // cache中的authlevel字段 为3 其时效性的特殊级别，depends on @XMLData , 由用户根据实际情况自行组合
    public static final int AUTHLEVEL_MAX = 3;

    /**
     * Feature codes group by hundreds: 2xx for list, player and search screens, 3xx for a
     * program's static data, 4xx for public images; within 2xx the values do not follow
     * declaration order.
     */
    public static final int AUTHLEVEL_SQUARE_LOCAL = 201;
    public static final int AUTHLEVEL_SQUARE_SUBJECT_CATEGORY = 202; // 栏目分类
    public static final int AUTHLEVEL_SQUARE_SUBJECT_LIST = 203;
    public static final int AUTHLEVEL_SQUARE_AREA_CATEGORY = 204; // 地区分类
    public static final int AUTHLEVEL_SQUARE_AREA_LIST = 205;
    
    public static final int AUTHLEVEL_RADIO_HDLIST = 206; // 电台高清列表
    public static final int AUTHLEVEL_RADIO_INDUSTRYLIST = 207; // 电台产业列表
    /**
     * Holds 207, the same value as the industry list above and the history list below, so a stored
     * level of 207 alone does not tell the three apart.
     */
    public static final int AUTHLEVEL_RADIO_MYCOLLECTLIST = 207; // 用户收藏电台列表
    public static final int AUTHLEVEL_RADIO_MYHISTORYLIST = 207; // 用户历史电台列表
    
    public static final int AUTHLEVEL_MY_MYLOVE_LIST = 221;   // 我的喜爱列表
    public static final int AUTHLEVEL_MY_MYLISTENHISTORY_LIST = 222;   // 历史记录列表
    public static final int AUTHLEVEL_PLAYER_RADIODETAIL = 208; // 播放电台id2获取radio详情信息
    public static final int AUTHLEVEL_PLAYER_AFFINIFTYPROGRAM = 209; // 播放相关节目
    public static final int AUTHLEVEL_PLAYER_AFFINIFTYRADIO = 210; // 播放某个电台时的相关电台推荐
    public static final int AUTHLEVEL_PLAYER_HISTORY = 211; // 播放电台历史
    public static final int AUTHLEVEL_HOTPROGRAM_LIST = 212;  // 热门节目排行
    public static final int AUTHLEVEL_HOME_BOUTIQUE_LIST = 219;  // 首页精品推荐列表
    public static final int AUTHLEVEL_MOREHOME_LIST = 220;  // 更多首页组列表
    
    public static final int AUTHLEVEL_PODCASTHOME_ALBUM_LIST = 216;  // 精品推荐列表
    public static final int AUTHLEVEL_PODCASTHOME_CATEGORY_LIST = 217;  // 栏目列表
    public static final int AUTHLEVEL_PODCASTCONTENT_LIST = 218;  // 某个栏目下的所有节目列表
    
    public static final int AUTHLEVEL_SEARCH_HOTSPOT = 213;  // 搜索热点
    public static final int AUTHLEVEL_SEARCH_HIT = 214;    // 用户搜索关键字联想
    public static final int AUTHLEVEL_SEARCH_RESULT = 215; //搜索结果
    
    //来自指定节目的静态数据
    public static final int AUTHLEVEL_ARTICLE_SUBJECT = 301; //文章栏目
    public static final int AUTHLEVEL_ARTICLE_CONTENT = 302;
    public static final int AUTHLEVEL_PICTURE_SUBJECT = 303;
    public static final int AUTHLEVEL_PICTURE_CONTENT = 304;
    public static final int AUTHLEVEL_DISCUSS = 305; //"我说"
    public static final int AUTHLEVEL_SKIN = 306; //皮肤设置
    public static final int AUTHLEVEL_COLLECT_MANAGER = 307; //收藏
    public static final int AUTHLEVEL_DISCUSS_DETAIL = 309; //讨论详情
    public static final int AUTHLEVEL_LATEST_MSGS = 311; //手机移动版最新消息
    
    public static final int AUTHLEVEL_PUBLIC_IMAGE = 400;  // 公共图片
    public static final int AUTHLEVEL_PUBLIC_BIGIMAGE = 401;  // 公共大图
}
