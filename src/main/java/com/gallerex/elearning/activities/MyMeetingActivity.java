/*
 * Zoom meeting screen that keeps the SDK's own MeetingActivity behaviour and only marks its window
 * as secure.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.view.WindowManager;

import us.zoom.sdk.MeetingActivity;

public class MyMeetingActivity extends MeetingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			// Blocks screenshots and screen recording of the meeting
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
	}
}
