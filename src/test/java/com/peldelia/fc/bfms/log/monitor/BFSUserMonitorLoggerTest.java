/*
 * Checks that a refresh of the form cache writes exactly one begin line and one end line to the
 * user-access monitor log, both carrying the same request number. An in-memory appender attached
 * for the duration of the call collects those lines, keeping only this thread's lines about the
 * refresh. The test then checks the bracketed fields of each line with plain string offsets and
 * regular expressions.
 */
package com.peldelia.fc.bfms.log.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.log.util.LogFactory;
import com.peldelia.fc.bfms.server.api.impl.FormEngineImpl;

/**
 * The user-access monitor log ("bfs.userAccessMonitor" in logconfig.properties) brackets each
 * call of the integration API with a begin line and an end line of the same request.
 */
public class BFSUserMonitorLoggerTest {

	/** Lines this thread writes to the monitor log about the refresh (not "[system restart]"). */
	private static class Lines extends AppenderSkeleton {
		/**
		 * Matching messages in the order they were logged.
		 */
		final List<String> lines = new ArrayList<String>();
		/**
		 * Taken when the appender is built, that is on the test thread, so lines from other
		 * threads are ignored.
		 */
		final String thread = Thread.currentThread().getName();

		protected void append(LoggingEvent event) {
			// Both conditions must hold: the line came from this thread and it names the refresh
			// call.
			if (thread.equals(event.getThreadName())
					&& event.getRenderedMessage().contains("FormEngineImpl.refreshFormCache")) {
				lines.add(event.getRenderedMessage());
			}
		}

		/**
		 * Nothing to release, since the lines are only kept in memory.
		 */
		public void close() {
		}

		public boolean requiresLayout() {
			// The rendered message is read directly, so no layout is needed.
			return false;
		}
	}

	@Test
	public void aRefreshOfTheFormCacheWritesItsBeginAndEndLines() throws Exception {
		String id = FormFixture.publish().formDefID;
		Logger log = LogFactory.getUserAccessMonitorLogger();
		Lines appender = new Lines();
		log.addAppender(appender);
		try {
			new FormEngineImpl().refreshFormCache(new String[] { id });
		} finally {
			// Removing the appender in finally keeps it from collecting lines after the call, even
			// when the refresh throws.
			log.removeAppender(appender);
		}

		String action = "[com.peldelia.fc.bfms.server.api.impl.FormEngineImpl.refreshFormCache][-1]";
		// Four bracketed fields follow the action: two numbers, the text bfs and the local
		// address.
		String memory = "\\[\\d+\\]\\[\\d+\\]\\[bfs\\]\\[127\\.0\\.0\\.1\\]";
		assertEquals(appender.lines.toString(), 2, appender.lines.size());
		String begin = appender.lines.get(0);
		String end = appender.lines.get(1);
		// The request number is the first bracketed field, for example "[42]", and the end line
		// must begin with the same one.
		String request = begin.substring(0, begin.indexOf(']') + 1);
		assertTrue(begin, request.matches("\\[\\d+\\]"));
		assertTrue(begin, begin.startsWith(request + "[B][P]" + action));
		// The 6 skips the "[B][P]" marker, so the rest after the action must be the four fields
		// exactly.
		assertTrue(begin, begin.substring(request.length() + 6 + action.length()).matches(memory));
		assertTrue(end, end.startsWith(request + "[E][P]" + action));
		// The end line carries a fifth field, [S], after the same four.
		assertTrue(end, end.substring(request.length() + 6 + action.length()).matches(memory + "\\[S\\]"));
	}
}
