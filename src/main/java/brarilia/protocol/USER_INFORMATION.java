package brarilia.protocol;

import android.graphics.Bitmap;

/**
 * 个人中心的一个入口
 */

public class USER_INFORMATION {
	public String title;	// 显示名称
	public Bitmap image;	// 图标
	public String type;		// 入口标识，如 my_collect
}
