package com.kp.metadata.bo;

/**
 * <p>Title: ElementGroup接口 </p>
 * <p>Description: ElementGroup是一些BOElement的集合</p>
 */

public interface IElementGroup {
}
