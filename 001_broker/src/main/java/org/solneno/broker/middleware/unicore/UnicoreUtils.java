package org.solneno.broker.middleware.unicore;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.unigrids.services.atomic.types.StatusType;

/**
 * 
 * Helpful methods for unicore job.
 */
public class UnicoreUtils
{

	/**
	 * logger
	 */
	public static Logger logger = Logger.getLogger(UnicoreUtils.class.getName());
	
	/**
	 * Mapping (UNICORE state int values) (status from broker cl).
	 */
	private static Map<Integer, CoallocationLocalStatus> statesMapping;
	
	/**
	 * Constructs Mapping.
	 */
	static
	{
		// Keys are StatusType int values, and several of them map to the same local status.
		statesMapping = new HashMap<Integer, CoallocationLocalStatus>();
		statesMapping.put(1, CoallocationLocalStatus.UNKNOWN);
		statesMapping.put(2, CoallocationLocalStatus.PENDING);
		statesMapping.put(3, CoallocationLocalStatus.PENDING);
		statesMapping.put(4, CoallocationLocalStatus.ACTIVE);
		statesMapping.put(5, CoallocationLocalStatus.DONE);
		statesMapping.put(6, CoallocationLocalStatus.FAILED);
		statesMapping.put(7, CoallocationLocalStatus.ACTIVE);
		statesMapping.put(8, CoallocationLocalStatus.ACTIVE);
		// TODO: rest
	}
	
	/**
	 * Converts unicore status to local status.
	 * 
	 * @param status - the unicore status
	 * 
	 * @return local status
	 */
	public static CoallocationLocalStatus toLocalStatus(StatusType.Enum status)
	{
		// Values with no entry map to UNKNOWN, so the result is never null.
		CoallocationLocalStatus localStatus = statesMapping.get(status.intValue());
		
		if (localStatus != null)
		{
			return localStatus;
		}
		
		return CoallocationLocalStatus.UNKNOWN;
	}
}
