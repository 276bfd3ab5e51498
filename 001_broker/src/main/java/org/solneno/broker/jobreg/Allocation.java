/*
 * Holds one reservation-backed allocation: its generated and provider ids, status and origin
 * codes, time window, slot count, usage counter, host, group and node list. fromSchemaReservation
 * is the factory that fills these from a scheduling-plan reservation, task and allocation. The
 * time checks compare the start and end against the current wall clock, and a start or end of 0
 * means unscheduled. The cancel checks combine status RESERVED, a zero usage count and the origin
 * code.
 */
package org.solneno.broker.jobreg;

import java.util.Random;
import java.util.logging.Logger;

import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.schemas.schedulingplan.Node;
import org.solneno.broker.schemas.schedulingplan.Task;
import org.solneno.broker.shared.constants.AllocationOrigin;
import org.solneno.broker.shared.constants.AllocationStatus;
import org.solneno.broker.shared.errors.QCGErrors;

public class Allocation implements Comparable<Allocation>
{
    @SuppressWarnings("unused")
    private static Logger logger	= Logger.getLogger(Allocation.class.getName());
    /**
     * One shared generator supplies the random part of every allocation id.
     */
    private static Random generator = new Random();
    
    private String allocationId;
    private String reservationId;
    private int status;
    
    private String id;
    private String localId;
    private String serviceAddress;
    private int origin;
    /**
     * Number of current users of this allocation; decUsed keeps it at zero or above.
     */
    private int in_use;
    /**
     * Total of the node counts in the node list.
     */
    private int slots = 0;
    /**
     * Epoch milliseconds; 0 in either bound means no scheduled time slot.
     */
    private long starts;
    private long ends;
    private String hostname;
    private String groupId;
    // list of nodes in this allocation, e.g. part12:1;partX41:1
    private String nodes;
    
    private int dbId;

    public String getAllocationId()
    {
    	return this.allocationId;
    }
	
    public void setAllocationId(String allocationId)
    {
    	this.allocationId = allocationId;
    }
    
    public String getReservationId()
    {
    	return this.reservationId;
    }
	
    public void setReservationId(String reservationId)
    {
    	this.reservationId = reservationId;
    }
    
    public int getStatus()
    {
    	return this.status;
    }
	
    public void setStatus(int status)
    {
    	this.status = status;
    }
    
    public String getId()
    {
            return this.id;
    }

    public void setId(String id)
    {
            this.id = id;
    }

    public boolean hasLocalId()
    {
            return this.localId != null;
    }

    public String getLocalId()
    {
            return this.localId;
    }

    public void setLocalId(String localId)
    {
            this.localId = localId;
    }

    public String getServiceAddress()
    {
            return this.serviceAddress;
    }

    public void setServiceAddress(String serviceAddress)
    {
            this.serviceAddress = serviceAddress;
    }

    public int getOrigin()
    {
            return this.origin;
    }

    public void setOrigin(int origin)
    {
            this.origin = origin;
    }

    public int getSlots()
    {
    	return slots;
    }
    
    public void setSlots(int slots)
    {
    	this.slots = slots;
    }
    
    public boolean hasScheduleTime()
    {
        // Both bounds must be non-zero. A window with only one bound set counts as unscheduled.
        if (this.starts != 0 && this.ends != 0)
                return true;
        
        return false;
    }
    
    public long getStarts()
    {
        return this.starts;
    }
    
    public void setStarts(long starts)
    {
        this.starts = starts;
    }
    
    public long getEnds()
    {
        return this.ends;
    }
    
    public void setEnds(long ends)
    {
        this.ends = ends;
    }
    
    public int getInUse()
    {
            return this.in_use;
    }

    public void setInUse(int in_use)
    {
            this.in_use = in_use;
    }
    
    public void incUsed()
    {
        in_use++;
    }
    
    public void decUsed()
    {
    	if (in_use>0)
    	{
    		in_use--;
    	}
    }

    public int getDbId()
    {
        return this.dbId;
    }

    public void setDbId(int dbId)
    {
        this.dbId = dbId;
    }
    
    public boolean isActive()
    {
        long current = System.currentTimeMillis();
    	// An unscheduled allocation always counts as active. Both bounds are exclusive, e.g.
    	// starts=1000 and ends=2000 give true at 1500 and false at 2000.
    	if (hasScheduleTime())
    	{
    		return (this.starts < current && this.ends > current);
    	}
    	else
    		return true;
    }
    
    public boolean isFinished()
    {
        long current = System.currentTimeMillis();
    	// An unscheduled allocation never counts as finished.
    	if (hasScheduleTime())
    	{
    		return current > this.ends;
    	}
    	else
    		return false;
    }
    
    public boolean shouldBeCanceled()
    {
    	// Only system-created reservations with no users qualify; canBeCanceled applies the same
    	// test to user-created ones.
    	if (this.status == AllocationStatus.RESERVED.getTypeCode() &&
    			this.in_use == 0 && 
    			origin == AllocationOrigin.SYSTEM.getTypeCode())
    	{
    		return true;
    	}
    	return false;
    }
    
    public boolean canBeCanceled()
    {
    	if (this.status == AllocationStatus.RESERVED.getTypeCode() &&
    			this.in_use == 0 && 
    			origin == AllocationOrigin.USER.getTypeCode())
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
     * returns true if allocation is currently valid and can be used for job submition
     * @return true if allocation is currently valid
     */
    public boolean validateForSubmission()
    {
    	// An allocation that has not started yet still passes, because only the end time is
    	// checked.
    	return !isFinished() && status==AllocationStatus.RESERVED.getTypeCode();
    }
    
    public String getNodes()
    {
    	return nodes;
    }
    
    public void setNodes(String nodes)
    {
    	this.nodes = nodes;
    }
    
    public String getHostname()
    {
    	return hostname;
    }

    public void setHostname(String hostname)
    {
    	this.hostname = hostname;
    }
    
    public String getGroupId()
    {
    	return groupId;
    }

    public void setGroupId(String groupId)
    {
    	this.groupId = groupId;
    }
    
    public static Allocation fromSchemaReservation(org.solneno.broker.schemas.schedulingplan.Reservation reservation, Task taskSchedule, org.solneno.broker.schemas.schedulingplan.Allocation allocation, AllocationOrigin origin)
    	throws QCGException
    {
    	Allocation result = new Allocation();
    	
    	// A new id is generated on every call, so two allocations built from the same reservation
    	// get different ids.
    	result.allocationId = Allocation.generateAllocationId();
    	result.origin = origin.getTypeCode();
    	
		result.localId = reservation.getIdentifiers().getLocalId();
		result.id = reservation.getIdentifiers().getProviderId();
		// A reservation that carries a broker id is rejected, and no allocation is returned.
		if (reservation.getIdentifiers().getBrokerId()!=null) {
				throw new QCGException(QCGErrors.BROKER.INTERNAL, "Failed to create allocation: wrong reservation type");
		}
		// Defaults to unscheduled when the task has no reserved time slot.
		result.starts = 0;
		result.ends = 0;
		if (taskSchedule.getReservedTimeSlot()!=null) {
			result.starts = taskSchedule.getReservedTimeSlot().getStart().getTime();
			result.ends = taskSchedule.getReservedTimeSlot().getEnd().getTime();
		}
		result.slots = 0;
		result.in_use = 0;
    	
    	// hostname stays null when the allocation has no host.
    	if (allocation.getHost()!=null)
    	{
    		result.hostname = allocation.getHost().getHostname();
    	}
		result.groupId = allocation.getProcessGroupId();
		
		result.status = AllocationStatus.RESERVED.getTypeCode();
		StringBuffer nodesBuffer = new StringBuffer();
		// Node entries are joined as content:count with ";", e.g. nodes (part12,1) and (partX41,2)
		// give "part12:1;partX41:2" and slots 3. With no nodes the list is an empty string and
		// slots is 0.
		if (reservation.getNodes()!=null)
		{
			boolean first = true;
			for (Node node : reservation.getNodes().getNode())
			{
				if (!first) nodesBuffer.append(";");
				nodesBuffer.append(node.getContent() + ":" + node.getCount());
				result.slots += node.getCount();
				
				first = false;
			}
		}
		result.nodes = nodesBuffer.toString();

    	return result;
    }
    
    public static String generateAllocationId()
    {
	    new Random(); 
		// The current millis and a random int are joined as text, e.g. 12345 and -678 give
		// "12345-678". The random part may be negative.
		return "" + System.currentTimeMillis() + generator.nextInt();
    }
        
    /**
     * Every pair of allocations compares as equal.
     */
    public int compareTo(Allocation o)
    {
        return 0;
    }
}
