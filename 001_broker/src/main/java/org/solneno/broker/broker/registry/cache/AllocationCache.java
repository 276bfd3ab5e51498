/*
 * Keeps an Allocation in memory and records which of its fields changed, so that flush() writes
 * only those fields to the JobRegistry. Each mutator updates the cached object and adds the
 * reflective handle of a matching private update method to a set. flush() fetches the stored
 * allocation, invokes each recorded method to copy the cached value into it, and commits. Because
 * the set holds Method objects, many changes to one field, such as five incInUse calls, lead to a
 * single write of the final value.
 */
package org.solneno.broker.broker.registry.cache;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.registry.Registrable;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.shared.errors.QCGErrors;

public class AllocationCache extends Registrable {
  private static Logger logger = Logger.getLogger(AllocationCache.class.getName());
    
  /**
   * Both handles are looked up by name and parameter type in the static block. Renaming a private
   * update method or changing its parameter type breaks the lookup, which is only printed to
   * stderr.
   */
  private static Method updateInUseMethod;
  private static Method updateStatusMethod;
  
  private Allocation cached;
  /**
   * Pending writes. Iteration order is undefined, which does not matter because each method writes
   * a different field.
   */
  private Collection<Method> updateMethods = new HashSet<Method>();
  
  static {
    try {
      updateInUseMethod = AllocationCache.class
              .getDeclaredMethod("updateInUse", Allocation.class);
      updateStatusMethod = AllocationCache.class
              .getDeclaredMethod("updateStatus", Allocation.class);
    }
    catch (Exception ex) {
      System.err.println("AllocationCache initialization error: " + ex);
    }
  }  
  
  public AllocationCache(Allocation allocation) {
    this.cached = allocation;
  }
  
  public Allocation getAllocation() {
    return this.cached;
  }
  
  public String getId() {
    return this.cached.getAllocationId();
  }
  
  /**
   * Increments and decrements record the same pending method, so an inc followed by a dec still
   * causes one write of the unchanged count.
   */
  public void incInUse() {
    this.cached.incUsed();
    this.updateMethods.add(updateInUseMethod);
  }
  
  public void decInUse() {
    this.cached.decUsed();
    this.updateMethods.add(updateInUseMethod);
  }
  
  public int getStatus() {
    return this.cached.getStatus();
  }
  
  public void setStatus(int status) {
    this.cached.setStatus(status);
    this.updateMethods.add(updateStatusMethod);
  }
  
  @Override
  public void flush() throws QCGException {
    logger.debug("allocation [" + this.cached.getAllocationId() + "] info cache flushing, " +
            this.updateMethods.size() + "# methods to update");
    
    // With nothing pending, the registry is not touched at all.
    if (this.updateMethods.size() == 0)
      return;
    
    long startTime = System.currentTimeMillis(), getTaskInfoStart, methodsStart;
    
    JobRegistry jobReg = JobRegistry.getInstance();
    
    try {            
      getTaskInfoStart= System.currentTimeMillis();
            
      Allocation allocation = jobReg.getAllocation(cached.getAllocationId(), true);
      
      methodsStart = System.currentTimeMillis();
      
      // Durations are logged in seconds: a 1500 ms gap prints 1.5.
      logger.debug("allocation [" + cached.getAllocationId() +
              "] jobreg creation time: " + ((getTaskInfoStart - startTime) / 1000.0) +
              ", get task info time: " + ((methodsStart - getTaskInfoStart) / 1000.0));
      
      for (Method method : this.updateMethods) {
        // Reflection can call these private methods because they are declared in this class. Each
        // one copies one cached field into the fetched record.
        method.invoke(this, allocation);
      }
      
      jobReg.commitChanges();
      // Cleared only after every write and the commit succeeded. After an exception the pending
      // set is kept for the next flush.
      this.updateMethods.clear();
      
      logger.debug("allocation's [" + cached.getAllocationId() + 
              "] update time: " + ((System.currentTimeMillis() - methodsStart) / 1000.0));
    }
    catch (Exception ex) {
      // Every failure, reflective or registry, is rethrown as a JOBREG_ACCESS QCGException that
      // carries only the message.
      logger.error(ex.getMessage(), ex);
      throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());	  
    }
    finally {
      // After a failed update commitChanges still runs here, and its own failure is ignored.
      try { jobReg.commitChanges(); } catch (Exception ex) { }
      logger.debug("allocation's [" + cached.getAllocationId() + 
              "] flush time: " + ((System.currentTimeMillis() - startTime) / 1000.0));
    }
    
  }
  
  /**
   * Moves the allocation by its id. Pending changes are neither flushed nor cleared here.
   */
  public void moveAllocationFromActiveDb(JobRegistry jobReg) throws QCGException { 
    try {
      jobReg.moveAllocationFromActive(this.cached.getAllocationId());
    }
    catch (Exception ex) {
      throw new QCGException(QCGErrors.JOBREG.JOBREG_ACCESS, ex.getMessage());
    }        
  }
  
  /**
   * The parameter is the fetched registry copy, and the value written into it comes from the
   * cached object.
   */
  private void updateInUse(Allocation jobReg) {
    jobReg.setInUse(this.cached.getInUse());
  }
  
  private void updateStatus(Allocation jobReg) {
    jobReg.setStatus(this.cached.getStatus());
  }
}
