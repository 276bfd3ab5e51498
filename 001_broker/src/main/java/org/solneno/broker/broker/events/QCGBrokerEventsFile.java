/*
 * Appends each event's toString as one line to the file named by QCG_EVENTS_FILE, opened in append
 * mode at construction; if opening fails, writer stays null and every event is dropped.
 */
package org.solneno.broker.broker.events;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class QCGBrokerEventsFile implements QCGBrokerEventsHandler {

	private FileWriter fileWriter = null;
	private BufferedWriter writer = null;
	private DateFormat dateFormat = null;
	
	public QCGBrokerEventsFile() {
		String eventsFileName = QCGProperties.getProperty(QCGProperty.QCG_EVENTS_FILE);
		try {
			fileWriter = new FileWriter(eventsFileName, true);
			writer = new BufferedWriter(fileWriter);
		}
		catch (Exception ex) {
			System.err.println("Failed to open file '" + eventsFileName + "' to write events");
			ex.printStackTrace(System.err);
		}
		dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
	}
	
	/**
	 * Synchronized so lines from concurrent events never interleave; flushing per event keeps the
	 * file current, and write errors are swallowed.
	 */
	public synchronized void addEvent(QCGBrokerEvent event) {
		try {
			if (writer != null) {
				writer.write(event.toString());
				writer.write('\n');
				
				writer.flush();
				fileWriter.flush();
			}
		}
		catch (Exception ex) {
		}
		
	}
}
