package org.solneno.broker.scheduling.PLGrid;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.file.WatchedFile;

public class Helper
{
	private static Logger logger = Logger.getLogger(Helper.class);

	/**
	 * Absolute paths are returned unchanged. Relative ones are prefixed with QCG_LOCATION, so
	 * "etc/a.conf" with QCG_LOCATION=/opt/qcg becomes "/opt/qcg/etc/a.conf". If the variable is
	 * unset, the path stays relative to the working directory.
	 */
	public static String resolvePathIfRelative(String path)
	{
		String result, base;
		if (new File(path).isAbsolute()) {
			logger.debug("Path " + path + " is absolute, not translating");
			return path;
		}
		base = System.getenv("QCG_LOCATION");
		if (base == null) {
			logger.error("Could not read env QCG_LOCATION, not translating path " + path);
			return path;
		}
		result = base + File.separator + path;
		logger.debug("Translating path " + path + " to " + result);
		return result;
	}

	/**
	 * This class contains all functions and methods for watching files.
	 * The general idea is to periodically check (using standard java Timer)
	 * the modification time of given file and execute some user provided
	 * code. Checks are performed asynchronously in timer threads.
	 *
	 */
	public static final class FileWatcher
	{
		private static Logger logger = Logger.getLogger(FileWatcher.class);

		/**
		 * A daemon timer does not keep the JVM alive. All watches share its one thread, so a slow
		 * hook delays every other check.
		 */
		private final static Timer timer = new Timer(FileWatcher.class.getCanonicalName(), true);

		public static final long DEFAULT_TIMEOUT = 1*60*1000; // 1min

		private static class CheckFileTask extends TimerTask
		{
			/** File being watched */
			private final WatchedFile wf;
			/** Method to execute on file change */
			private final Runnable execOnChange;

			/**
			 * Creates TimerTask which watches given file and executes given code on file modification.
			 * @param filePath path to file to watch
			 * @param execOnChange code to execute when file is changed
			 * @throws Exception if file does not exist or cannot be opened
			 */
			public CheckFileTask(String filePath, Runnable execOnChange) throws Exception
			{
				this.execOnChange = execOnChange;
				wf = new WatchedFile(filePath);
			}

			@Override
			public void run()
			{
				try {
					if (wf.wasModified()) {
						logger.trace("File " + wf.getAbsolutePath() + "has changed. Executing hook.");
						execOnChange.run();
					}
				} catch (Throwable t) {
					logger.error(t);
				}
			}

		}

		/**
		 * Adds timer task watching given file with DEFAULT_TIMEOUT.
		 * @param filePath path to file to watch
		 * @param execOnChange code to execute when file is changed
		 * @return TimerTask watching the file (may be cancelled to remove this watch)
		 * @throws IllegalArgumentException if file does not exist or cannot be opened
		 */
		public static TimerTask watchFile(String filePath, Runnable execOnChange) throws IllegalArgumentException
		{
			return watchFile(filePath, execOnChange, DEFAULT_TIMEOUT);
		}

		/**
		 * Adds timer task watching given file.
		 * @param filePath path to file to watch
		 * @param execOnChange code to execute when file is changed
		 * @param timeout how often check the mtime (in miliseconds)
		 * @return TimerTask watching the file (may be cancelled to remove this watch)
		 * @throws IllegalArgumentException if file does not exist or cannot be opened
		 */
		public static TimerTask watchFile(String filePath, Runnable execOnChange, long timeout)
		throws IllegalArgumentException
		{
			TimerTask checkTask;
			try {
				checkTask = new CheckFileTask(filePath, execOnChange);
			} catch (Exception e) {
				// Failures from the WatchedFile constructor reach callers as
				// IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
			logger.debug("Watching file " + filePath + ": checking mtime every "+timeout+"ms");
			// The first check happens one period after the call, not immediately.
			timer.scheduleAtFixedRate(checkTask, timeout, timeout);
			return checkTask;
		}
	}


}
