/*
 * Holds a set of task states as bits of one long, where each state's statusCode gives its bits.
 * String overloads convert through TaskStatus.fromString before the same checks.
 */
package org.solneno.broker.broker.job.workflow;

import org.solneno.broker.shared.constants.TaskStatus;

public class TriggerStatesBitMap
{
	private long bitMap;
	
	public TriggerStatesBitMap()
	{
		this(0);
	}
	
	public TriggerStatesBitMap(long map)
	{
		bitMap = map;
	}
	
	public boolean isOn(TaskStatus state)
	{
		if (state == TaskStatus.UNKNOWN)
		{
			throw new IllegalArgumentException("Unknown tasks state: "+state);
		}
		
		// A state counts as on if any of its code bits is set in the map.
		return (bitMap & state.statusCode()) > 0;
	}
	
	public boolean isOn(String state)
	{
		return isOn(TaskStatus.fromString(state));
	}
	
	public void setOn(TaskStatus state)
	{
		if (state == TaskStatus.UNKNOWN)
		{
			throw new IllegalArgumentException("Unknown tasks state: "+state);
		}
		
		// The code is added only while its bits are clear, so adding acts as setting a bit:
		// starting at 0, setOn with code 4 gives 4, and a second call leaves 4.
		if (!isOn(state))
		{
			bitMap += state.statusCode();
		}
	}
	
	public void setOn(String state)
	{
		setOn(TaskStatus.fromString(state));
	}

	public void setOff(TaskStatus state)
	{
		if (state == TaskStatus.UNKNOWN)
		{
			throw new IllegalArgumentException("Unknown tasks state: "+state);
		}

		if (isOn(state))
		{
			// Subtracted only while on, so setOff with code 4 on map 4 gives 0 and a second call
			// leaves 0.
			bitMap -= state.statusCode();
		}
	}
	
	public void setOff(String state)
	{
		setOff(TaskStatus.fromString(state));
	}
	
	public long getBitMap()
	{
		return this.bitMap;
	}
}
