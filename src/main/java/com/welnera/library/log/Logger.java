/*
 * Sends messages to Android logcat at debug or info level, under a caller tag or the default TAG,
 * and only while the debug flag is set.
 */
package com.welnera.library.log;

import android.util.Log;

public class Logger
{

	public boolean debug_log = false;
	public String TAG = "shhc";

	public Logger(boolean debug_log)
	{
		this.debug_log = debug_log;
	}

	public void printLogcatDebugInfo(String log)
	{
		printLogcatDebugInfo(TAG, log);
	}

	public void printLogcatDebugInfo(String tag, String log)
	{
		if (debug_log)
		{
			Log.d(tag, log);
		}
	}

	public void printLogcatInfo(String log)
	{
		printLogcatInfo(TAG, log);
	}

	public void printLogcatInfo(String tag, String log)
	{
		if (debug_log)
		{
			Log.i(tag, log);

		}
	}

}
