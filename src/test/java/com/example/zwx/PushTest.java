/*
 * Sends custom push broadcasts to the app context and counts log lines under the "PUSH MSG" tag.
 * This shows that MainActivity logs a message and its extras only while it is resumed. push idles
 * the main looper after sending, so delivery has happened before the count is read.
 */
package com.example.zwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Custom push messages reach the main screen while it is in front. */
public class PushTest extends AppTestSupport {

	private static long pushLogs() {
		return ShadowLog.getLogsForTag("PUSH MSG").size();
	}

	private static void push(String message, String extras) {
		MyApplication.context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
		// Broadcasts are delivered through the main looper; without this idle, the count would be
		// read before the broadcast is received.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void customMessageIsLoggedOnlyWhileTheMainScreenIsInFront() {
		ActivityController<MainActivity> c = startMain("zhangsan", "123456");
		push("会议改到下午三点", "{\"id\":\"7\"}");
		assertEquals(1, pushLogs());
		String logged = ShadowLog.getLogsForTag("PUSH MSG").get(0).msg;
		assertTrue(logged.contains("message : 会议改到下午三点"));
		assertTrue(logged.contains("extras : {\"id\":\"7\"}"));

		// After the pause, the second message adds no line, so the count stays at 1.
		c.pause();
		push("不该转发", null);
		assertEquals(1, pushLogs());
	}
}
