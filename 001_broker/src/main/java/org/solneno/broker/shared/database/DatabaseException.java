package org.solneno.broker.shared.database;

/**
 * 
 * Wrapper for all posible exceptions during database operation.
 * 
 *
 */
public class DatabaseException extends Exception {

    /**
     * Creates new exception and uses ex for all later operations
     * 
     * @param ex
     */
    public DatabaseException( Exception ex ) {
        // The original exception stays available through getCause().
        super( ex );
    }

}
