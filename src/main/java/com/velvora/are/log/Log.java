/*
 * Sends messages to the java.util.logging logger com.velvora; debug logs at FINE, below the
 * default INFO threshold.
 */
package com.velvora.are.log;

import java.util.logging.Logger;

public class Log {
	private Logger logger = Logger.getLogger("com.velvora");

	public void info(Object msg) {
		logger.info(String.valueOf(msg));
	}

	public void debug(Object msg) {
		logger.fine(String.valueOf(msg));
	}
}
