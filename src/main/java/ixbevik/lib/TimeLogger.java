/*
 * Keeps shared static figures for the whole program; a caller pairs timeStart at the start of a
 * frame with timeLog at its end.
 */
package ixbevik.lib;

import java.util.HashMap;

/**
 * Counts named events and measures the frame from timeStart to timeLog. Nothing is printed: the
 * figures are kept for whoever reads them.
 */
public class TimeLogger {
	public static HashMap<String, Integer> eventCount = new HashMap<String, Integer>();
	public static long frameStart = 0;
	public static long lastFrameTime = 0;
	public static String lastLabel = "";

	public static void timeStart() {
		frameStart = System.nanoTime();
	}

	public static void gatherEventCount(String name) {
		Integer c = eventCount.get(name);
		// Example: two calls with "jump" leave the count for "jump" at 2.
		eventCount.put(name, c == null ? 1 : c + 1);
	}

	public static void timeLog(String label) {
		// Before any timeStart, frameStart is 0, so the figure is the raw nanoTime.
		lastFrameTime = System.nanoTime() - frameStart;
		lastLabel = label;
	}
}
