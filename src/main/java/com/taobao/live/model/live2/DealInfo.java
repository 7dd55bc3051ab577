/*
 * Deal statistics nested in Album.dealInfo; dealPercent arrives as an int and is not computed
 * here.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 成交信息
 */


public class DealInfo implements IMTOPDataObject {
    public int total;//拍品总数
    public int dealCount;//成交数量

    public long highestPrice;//最高成交价
    public int dealPercent;//成交率
}
