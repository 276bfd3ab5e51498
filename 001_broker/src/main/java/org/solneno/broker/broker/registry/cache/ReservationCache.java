/*
 * Holds a Reservation in memory and defers its status write. setStatus changes the cached object
 * and marks the single private update method as pending. flush() fetches the stored reservation by
 * id, runs that method to copy the status and description across, and commits. With nothing
 * pending, flush() does nothing. moveReservationFromActiveDb passes the reservation's id to the
 * registry and wraps any failure as a JOBREG_ACCESS QCGException.
 */
package org.solneno.broker.broker.registry.cache;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.registry.Registrable;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.shared.errors.QCGErrors;

/**
 * represents an up-to-date copy of some data on 
 * a given reservation, represented by {@link Reservation} 
 */
public class ReservationCache extends Registrable {
  private static Logger logger = Logger.getLogger(ReservationCache.class.getName());
    
  /**
   * Resolved by name and parameter type in the static block. A failed lookup is only printed to
   * stderr.
   */
  private static Method updateStatusMethod;
  
  private Reservation cached;
  /**
   * Holds at most one entry, because status is the only tracked field. Any number of status
   * changes still means a single write.
   */
  private Collection<Method> updateMethods = new HashSet<Method>();
  
  static {
    try {
      updateStatusMethod = ReservationCache.class
              .getDeclaredMethod("updateStatus", Reservation.class);
    }
    catch (Exception ex) {
      System.err.println("ReservationCache initialization error: " + ex);
    }
  }  
  
  public ReservationCache(Reservation reservation) {
    this.cached = reservation;
  }
  
  public Reservation getReservation() {
    return this.cached;
  }
  
  public String getId() {
    return this.cached.getReservationId();
  }
  
  public void setStatus(int status) {
    this.cached.setStatus(status);
    this.updateMethods.add(updateStatusMethod);
  }
  
  /**
   * A null description leaves the previous description in place instead of clearing it.
   */
  public void setStatus(int status, String description) {
    this.cached.setStatus(status);
    if (description != null)
        this.cached.setStatusDescription(description);
    this.updateMethods.add(updateStatusMethod);
  }
  
  @Override
  public void flush() throws QCGException {
    logger.debug("reservation [" + getId() + "] info cache flushing, " +
            this.updateMethods.size() + "# methods to update");
    
    if (this.updateMethods.size() == 0)
      return;
    
    // Durations are logged in seconds: a 250 ms gap prints 0.25.
    long startTime = System.currentTimeMillis(), getTaskInfoStart, methodsStart;
    
    JobRegistry jobReg = JobRegistry.getInstance();
    
    try {            
      getTaskInfoStart= System.currentTimeMillis();
            
      // The id comes from the cached reservation. The fetched copy is the one the update method
      // writes into.
      Reservation reservation = jobReg.getReservation(getId(), true);
      
      methodsStart = System.currentTimeMillis();
      
      logger.debug("reservation [" + getId() +
              "] jobreg creation time: " + ((getTaskInfoStart - startTime) / 1000.0) +
              ", get task info time: " + ((methodsStart - getTaskInfoStart) / 1000.0));
      
      for (Method method : this.updateMethods) {
        method.invoke(this, reservation);
      }
      
      jobReg.commitChanges();
      // Cleared only after every write and the commit succeeded. After an exception the pending
      // status write is kept.
      this.updateMethods.clear();
      
      logger.debug("reservations's [" + getId() + 
              "] update time: " + ((System.currentTimeMillis() - methodsStart) / 1000.0));
    }
    catch (Exception ex) {
      // Reflective and registry failures alike are rethrown as a JOBREG_ACCESS QCGException with
      // only the message.
      logger.error(ex.getMessage(), ex);
      throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());	  
    }
    finally {
      // After a failed update the commit still runs here. Its failure is only logged as a
      // warning.
      try { jobReg.commitChanges(); } catch (Exception ex) { 
          logger.warn("Failed to commit reservation");
      }
      logger.debug("reservation's [" + getId() + 
              "] flush time: " + ((System.currentTimeMillis() - startTime) / 1000.0));
    }
    
  }
  
  /**
   * Acts on the id alone. Pending status changes are not flushed by this call.
   */
  public void moveReservationFromActiveDb(JobRegistry jobReg) throws QCGException { 
    try {
      jobReg.moveReservationFromActive(this.getId());
    }
    catch (Exception ex) {
      throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
    }        
  }
  
  /**
   * Matches setStatus(int, String): a null cached description is not copied, so the stored
   * description is kept.
   */
  private void updateStatus(Reservation jobReg) {
    jobReg.setStatus(this.cached.getStatus());
    if (this.cached.getStatusDescription() != null)
        jobReg.setStatusDescription(this.cached.getStatusDescription());
  }
  
}
