/*
 * Forwards pay-result intents that reach this wxapi pay entry activity to the WeChat plugin of the
 * running BaseWebViewActivity instance, then closes itself.
 */
package com.ds.plane.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtalix.h5qp.BaseWebViewActivity;
import com.evtalix.h5qp.plugin.WeChat;

public class WXPayEntryActivity extends Activity
{
	private WeChat weChat;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The plugin is taken from the shared BaseWebViewActivity instance and the activity
		// finishes at once, so no empty screen is left behind.
		if (weChat == null) weChat = BaseWebViewActivity.getInstance().weChat;
		weChat.handleIntent(getIntent());
		this.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (weChat == null) weChat = BaseWebViewActivity.getInstance().weChat;
		setIntent(intent);
        weChat.handleIntent(intent);
	}
}
