/*
 * Appends timestamped lines to a per-day text file in a directory given at construction, only
 * while the debug flag is set. The constructor creates the directory if absent; each writeLog
 * names the file by current date and prefixes the entry with the current time.
 */
package com.welnera.library.log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class LogFile
{
	public boolean debug_log = false;
	public String logDir = "";
	public String TAG = "shhc";

	public LogFile(boolean debug_log, String logDir)
	{
		this.debug_log = debug_log;
		this.logDir = logDir;
		try
		{
			File sdCardDir = new File(logDir);

			if (!sdCardDir.exists())
			{
				sdCardDir.mkdir();
			}
		} catch (Exception e)
		{

		}

	}

	public void writeLog(String contents)
	{
		if (this.debug_log)
		{
			try
			{
				String datePattern = "yyyy-MM-dd";
				String timePattern = "HH-mm-ss";
				SimpleDateFormat sFormat = new SimpleDateFormat(datePattern);
				SimpleDateFormat sTimeFormat = new SimpleDateFormat(timePattern);

				String filename = sFormat.format(System.currentTimeMillis()) + ".txt";
				String time = sTimeFormat.format(System.currentTimeMillis());
				File file = new File(this.logDir, filename);

				if (!file.exists())
				{
					file.createNewFile();
				}

				// Append mode keeps the day's earlier entries; finally closes the stream even if
				// write throws.
				FileOutputStream fOut = new FileOutputStream(file, true);
				byte[] buf = (time + ":" + contents + "\r\n").getBytes();

				try
				{
					fOut.write(buf);
				} finally
				{
					fOut.close();
				}

			} catch (Exception e)
			{
			}
		}
	}

}
