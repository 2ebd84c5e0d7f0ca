package brarilia.protocol;

import foundation.activeandroid.DataBaseModel;

/**
 * 搜索历史，保存在本地数据库
 */

public class SEARCH_RECORD extends DataBaseModel {
	public String keyword;	// 搜索词
	public long time;		// 搜索时间，yyyyMMddHHmmss
	public boolean isgoods;	// true 搜索商品，false 搜索店铺
}
