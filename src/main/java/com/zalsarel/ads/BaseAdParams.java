package com.zalsarel.ads;

/**
 * 广告管理器的初始化参数，由具体的广告管理器扩展
 */
public class BaseAdParams {
}
