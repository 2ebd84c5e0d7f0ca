/*
 * Follows a share from the group-buy goods detail through WXEntryActivity and back. The detail's
 * share icon starts WXEntryActivity with title, content, image and link extras. Built from that
 * intent, WXEntryActivity starts itself again with an answer intent and finishes. Built from the
 * answer, it shows the share success toast.
 */
package com.ixlatro.hbsc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlatro.hbsc.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import module.brarilia.activity.GoodsDetailActivityTest;
import module.groupbuy.activity.GroupbuyGoodsDetailActivity;
import module.groupbuy.activity.GroupbuyGoodsDetailActivityTest;
import support.AppTest;

public class WXEntryActivityTest extends AppTest {

	@After
	public void closeDetails() {
		// Detail screens kept by GoodsDetailActivityTest's helpers are destroyed after each test,
		// as they are in that class.
		GoodsDetailActivityTest.closeAll();
	}

	@Test
	public void detailSharesTitleTextPictureAndLinkToWeChat() {
		GroupbuyGoodsDetailActivity detail = GroupbuyGoodsDetailActivityTest.open("108");
		GroupbuyGoodsDetailActivityTest.header(detail);
		detail.findViewById(R.id.goods_detail_head_tab_share_img).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("商品详情", share.getStringExtra("SHARE_TITLE"));
		assertEquals("绿茶 250g", share.getStringExtra("SHARE_CONTENT"));
		// Image and link are checked only by suffix, so the server's host address does not matter
		// here.
		assertTrue(share.getStringExtra("SHARE_IMG").endsWith("/images/p102.png"));
		assertTrue(share.getStringExtra("SHARE_URL").endsWith("/share/product/108"));

		// the share goes to WeChat, whose answer comes back to this screen
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		Intent answer = shadowOf(entry).getNextStartedActivity();
		// The first run answers by starting WXEntryActivity again instead of returning to the
		// detail screen.
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(entry.isFinishing());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
