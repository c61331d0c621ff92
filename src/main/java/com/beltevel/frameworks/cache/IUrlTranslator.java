package com.beltevel.frameworks.cache;

import android.content.Context;

/**
 * Maps a caller's URL to the URI used for caching.
 */
public interface IUrlTranslator {
    /**
     * 根据type 和结合url 自己的规则 转换成URI
     * 
     * @param url
     *            用户需缓存的url
     * @param type
     *            需要进行处理的类型
     */
    public abstract String decodeUrl(Context ctx, String url, int type);

}
