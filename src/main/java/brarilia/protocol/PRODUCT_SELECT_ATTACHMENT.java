/*
 * A plain holder that pairs a property id with one chosen attribute. It has no JSON methods.
 */
package brarilia.protocol;

import java.io.Serializable;

/**
 * 用户为一个商品参数选中的属性值
 */

public class PRODUCT_SELECT_ATTACHMENT implements Serializable {
	public String propertiesId;				// 商品参数ID（PRODUCT_PROPERTY.id）
	public PRODUCT_ATTRIBUTE attribute;		// 选中的属性值
}
