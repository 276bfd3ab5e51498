package org.solneno.broker.schemas.schedulingplan;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;
import org.solneno.broker.schemas.schedulingplan.types.AllocationStatus;
import org.solneno.broker.schemas.schedulingplan.types.InterfaceType;
import org.solneno.broker.schemas.schedulingplan.types.RequestType;

/** A scheduling plan built as the scheduler builds it, and marshalled as SchedulerTest prints it. */
public class SchedulingPlanTest {

	@Test
	public void planIsMarshalledWithItsTasksAndAllocations() throws Exception {
		Allocation allocation = new Allocation();
		allocation.setProcessGroupId("group1");
		Host host = new Host();
		host.setHostname("localhost");
		allocation.setHost(host);
		ProviderInfo provider = new ProviderInfo();
		provider.setType(InterfaceType.BES);
		allocation.setProviderInfo(provider);
		Task task = new Task();
		task.setJobId("job1");
		task.setRequestType(RequestType.EXECUTION);
		task.setStatus(AllocationStatus.SCHEDULED);
		task.addAllocation(allocation);
		SchedulingPlan plan = new SchedulingPlan();
		plan.addTask(task);

		StringWriter writer = new StringWriter();
		plan.marshal(writer);

		String xml = writer.toString();
		assertTrue(xml, xml.contains("<schedulingPlan><task"));
		assertTrue(xml, xml.contains("<status>SCHEDULED</status>"));
		assertTrue(xml, xml.contains("<hostname>localhost</hostname>"));
		assertTrue(xml, xml.contains("<type>BES</type>"));
	}
}
