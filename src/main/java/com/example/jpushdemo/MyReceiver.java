/*
 * Forwards a JPush custom message to MainActivity as an app broadcast, but only while that screen
 * is flagged as foreground; otherwise the message is dropped here.
 */
package com.example.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.example.zwx.MainActivity;

/**
 * 接收 JPush 的自定义消息，主界面在前台时转给它
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Depends on MainActivity keeping its static isForeground flag current; any other JPush
		// action is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			// Blank or missing extras are left out, so the receiver finds no KEY_EXTRAS at all
			// rather than an empty value.
			if (!ExampleUtil.isEmpty(extras)) {
				msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
			}
			context.sendBroadcast(msgIntent);
		}
	}
}
