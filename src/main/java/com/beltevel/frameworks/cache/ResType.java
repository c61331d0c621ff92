/*
 * Resource kinds; a task's type decides how it is parsed and how it ranks in the download queue.
 */
package com.beltevel.frameworks.cache;

public enum ResType {
    xml, bigImage, image, raw, unknow, json
}
