package org.solneno.broker.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/** The start's registry validation (FactoryServer.main) on the running PostgreSQL of scripts/setup-db.sh. */
public class BrokerInitializationTest
{
	@Test
	public void registryValidationQueriesTheDatabasesWithoutErrors()
	{
		final List<String> errors = new ArrayList<String>();
		AppenderSkeleton collector = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event)
			{
				if (event.getLevel().isGreaterOrEqual(Level.ERROR))
					errors.add(event.getLoggerName() + ": " + event.getRenderedMessage());
			}

			public boolean requiresLayout() { return false; }

			public void close() { }
		};
		// the job registry and the database engine log every failed connection or query
		Logger registry = Logger.getLogger("org.solneno.broker.jobreg");
		Logger database = Logger.getLogger("org.solneno.broker.shared.database");
		registry.addAppender(collector);
		database.addAppender(collector);
		try {
			assertTrue(new BrokerInitialization().validateRegistry());
		} finally {
			registry.removeAppender(collector);
			database.removeAppender(collector);
		}
		assertEquals("[]", errors.toString());
	}
}
