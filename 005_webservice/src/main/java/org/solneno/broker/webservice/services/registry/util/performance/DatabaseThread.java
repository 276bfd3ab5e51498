/*
 * A worker thread that creates its own job registry once, at construction, so every task run on it
 * uses that registry instead of creating one per call.
 */
package org.solneno.broker.webservice.services.registry.util.performance;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;

public class DatabaseThread extends Thread {
    private static Logger logger = Logger.getLogger( DatabaseThread.class );
    private QCGJobRegistry registry;
    
    public DatabaseThread( Runnable r ) {
    	super( r );
    	this.registry = new QCGJobRegistry();
    	logger.info( "DatabaseThread has been created" );
    }
    
    public QCGJobRegistry getRegistry() { return( registry ); }
    
} // class DatabaseThread
