/*
 * Converts a task's registry records and its coallocations into the web-service stub types that
 * are returned to clients. The public convert fills a TaskInformationType from a TaskInfo and
 * passes the coallocation array to a private convert. That method maps each TaskCoallocation,
 * parses its optional string properties (estimated start, efficiency, memory, nodes, job-array
 * keys) and builds a gsiftp working-directory URI. getStatusInfo builds the shorter status record
 * and appends each non-null coallocation status description to the task's description. Status
 * codes are mapped by enum name, so the registry enums and stub enums must keep matching constant
 * names.
 */
package org.solneno.broker.webservice.services.task.util.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.axis.types.NonNegativeInteger;
import org.apache.axis.types.URI;
import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.shared.constants.CoallocationProperty;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.webservice.stubs.allocation.AllocationStatusType;
import org.solneno.broker.webservice.stubs.allocation.TaskAllocationType;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.NodeType;
import org.solneno.broker.webservice.stubs.common.TimeSlotType;
import org.solneno.broker.webservice.stubs.task.TaskInformationType;
import org.solneno.broker.webservice.stubs.task.TaskStatusInformationType;
import org.solneno.broker.webservice.stubs.task.TaskStatusType;
import org.solneno.broker.webservice.stubs.task.TaskTypeType;

/**
 * Holds only static methods. It extends the shared converter so it can call inherited helpers such
 * as getCalendarTime and convertValid2Duration without qualifying them.
 */
public class Registry2Interface
    extends org.solneno.broker.webservice.services.util.converter.Registry2Interface
{
    private static org.apache.log4j.Logger logger = Logger.getLogger(Registry2Interface.class);

    /**
     * A non-null description replaces the stored one. A null coallocations array leaves the
     * allocation field null.
     */
    public static TaskInformationType convert(TaskInfo taskInfo,
                                              String description,
                                              TaskCoallocation[] coallocations)
    {
        TaskInformationType information = new TaskInformationType();

        information.setNote(taskInfo.getNote());
        information.setSubmissionTime(getCalendarTime(taskInfo.getSubmissionTime()));
        information.setFinishTime(getCalendarTime(taskInfo.getFinishTime()));
        information.setProxyLifetime(convertValid2Duration(taskInfo.getProxyValidTo()));
        information.setUserDN(taskInfo.getUserDn());

        // A scheduled start of 0 means there is no reservation, so the reserved slot is left unset
        // instead of being sent as a slot at time 0.
        if(taskInfo.getScheduledStartTime() != 0) {
            TimeSlotType scheduledTime = new TimeSlotType();

            scheduledTime.setStart(getCalendarTime(taskInfo.getScheduledStartTime()));
            scheduledTime.setEnd(getCalendarTime(taskInfo.getScheduledFinishTime()));

            information.setReservedTimeSlot(scheduledTime);
        }

        information.setStartTime(getCalendarTime(taskInfo.getStartTime()));
        information.setFinishTime(getCalendarTime(taskInfo.getFinishTime()));

        information.setAllocation(convert(coallocations));

        // Callers can pass a description to use instead of the stored one; null falls back to the
        // registry copy.
        if(description == null)
            description = taskInfo.getDescription();
      
        DescriptionInformationType descInfo = new DescriptionInformationType();
        descInfo.setUserDescription(new DescriptionType(description));
        // The numeric type code is turned into a JobDescriptionType, and that constant's name is
        // looked up in the stub enum. Both enums must declare the same names, or fromValue fails.
        descInfo.setUserDescriptionType(DescriptionTypeType.fromValue(
                JobDescriptionType.fromTypeCode(taskInfo.getUserDescriptionType()).name()));
        information.setDescription(descInfo);

        information.setStatus(TaskStatusType
                .fromString(TaskStatus.fromStatusCode(taskInfo.getStatus()).name()));
        information.setStatusDescription(taskInfo.getStatusDescription());
        information.setType(TaskTypeType.fromString(taskInfo.getApplicationType().name()));
        // A task counts as purged when its createdWds value is zero.
        information.setPurged(taskInfo.getCreatedWds() == 0);

        return information;
    }

    /**
     * Returns null, not an empty array, when given null. An entry whose conversion throws is
     * logged and left null in the array, and the remaining entries are still converted.
     */
    private static TaskAllocationType[] convert(TaskCoallocation[] coallocations)
    {
        TaskAllocationType[] coallocs = null;

        if(coallocations != null) {
            logger.debug("Number of coallocations: " + coallocations.length);

            coallocs = new TaskAllocationType[coallocations.length];

            for(int iLoop = 0; iLoop < coallocations.length; iLoop++) {
                try {
                    coallocs[iLoop] = convert(coallocations[iLoop]);
                }
                catch(Exception e) {
                    logger.error(e, e);
                }
            }
        }
        else {
            logger.debug("No coallocations in RegistryTaskInfo");
        }

        return coallocs;
    }

    /**
     * The fixed fields are copied first. Each optional property is then parsed separately, so a
     * malformed value is logged and leaves only its own field unset.
     */
    private static TaskAllocationType convert(TaskCoallocation coallocInfo)
    {
        TaskAllocationType coallocation = new TaskAllocationType();

        coallocation.setSubmissionTime(getCalendarTime(coallocInfo.getSubmissionTime()));
        coallocation.setFinishTime(getCalendarTime(coallocInfo.getFinishTime()));
        coallocation.setHostName(coallocInfo.getFrontendHostName());
        coallocation.setLocalSubmissionTime(getCalendarTime(coallocInfo.getLocalSubmissionTime()));
        coallocation.setLocalStartTime(getCalendarTime(coallocInfo.getLocalStartTime()));
        coallocation.setLocalFinishTime(getCalendarTime(coallocInfo.getLocalFinishTime()));
        coallocation.setProcessesCount(coallocInfo.getProcessCountTotalNumber());
        coallocation.setSlotsCount(coallocInfo.getSlotsCountTotalNumber());
        coallocation.setStatus(AllocationStatusType
                .fromString(CoallocationStatus.fromStatusCode(coallocInfo.getStatus()).name()));
        coallocation.setStatusDescription(coallocInfo.getStatusDescription());
        coallocation.setProcessesGroupId(coallocInfo.getProcessesGroupId());
        coallocation.setPurged(coallocInfo.getCreatedWds() == 0);

        if(coallocInfo.hasProperty(CoallocationProperty.ESTIMATED_START_TIME)) {
            String est = coallocInfo.getProperty(CoallocationProperty.ESTIMATED_START_TIME);

            try {
                // The property holds a long, which is passed to getCalendarTime. A non-numeric
                // value throws NumberFormatException, which is caught below.
                coallocation.setEstimatedStartTime(getCalendarTime(Long.parseLong(est)));
            }
            catch(Exception e) {
                logger.error(e, e);
            }
        }

        if(coallocInfo.hasProperty(CoallocationProperty.EFFICIENCY)) {
            String eff = coallocInfo.getProperty(CoallocationProperty.EFFICIENCY);

            try {
                // NonNegativeInteger rejects negative or non-numeric text, so such a value leaves
                // efficiency unset.
                coallocation.setEfficiency(new NonNegativeInteger(eff));
            }
            catch(Exception e) {
                logger.error(e, e);
            }
        }

        if(coallocInfo.hasProperty(CoallocationProperty.COMMENT)) {
            String comment = coallocInfo.getProperty(CoallocationProperty.COMMENT);
            coallocation.setComment(comment);
        }

        if(coallocInfo.hasProperty(CoallocationProperty.MEMORY_USAGE)) {
            String mem = coallocInfo.getProperty(CoallocationProperty.MEMORY_USAGE);

            try {
                coallocation.setMemoryUsage(new NonNegativeInteger(mem));
            }
            catch(Exception e) {
                logger.error(e, e);
            }
        }

        if(coallocInfo.hasProperty(CoallocationProperty.EXECUTION_NODES)) {
            // value = "node1:2|node2|node3"
            String nds = coallocInfo.getProperty(CoallocationProperty.EXECUTION_NODES);

            logger.debug("nds=" + nds);

            // The bar is escaped because split takes a regular expression, and a bare | would
            // split between every character.
            String[] nodes = nds.split("\\|");

            logger.debug("#nodes = " + nodes.length);

            List<NodeType> list = new ArrayList<NodeType>();
            String[] tokens = null;
            NodeType nt = null;

            for(String node : nodes) {
                logger.debug("node = " + node);

                // For "node1:2|node2" this gives ["node1","2"] and then ["node2"]. The result is
                // node1 with two slots and node2 with no slot count. Any tokens after the second
                // are ignored.
                tokens = node.split(":");

                logger.debug("#tokens = " + tokens.length);

                nt = new NodeType();
                nt.set_value(tokens[0]); // lets treat it now as a hostname

                if(tokens.length > 1) {
                    try {
                        // A non-integer count is logged, and the node is still added without a
                        // slot count.
                        nt.setSlotsCount(new Integer(tokens[1]));
                    }
                    catch(Exception e) {
                        logger.error(e, e);
                    }
                }

                list.add(nt);
            }

            coallocation.setNodes(list.toArray(new NodeType[0]));
        }

        // The URI is built only when a working directory is recorded, and getWorkingDirectory can
        // still return null.
        if(coallocInfo.getWorkingDirectory() != null) {
            coallocation.setWorkingDirectory(getWorkingDirectory(coallocInfo));
        }
        
        StringBuilder jobArrayInfo = new StringBuilder();
        final String LONG_PREFIX = "JOBARRAY_";
        final String SHORT_PREFIX = "ja_";
        // Collects job-array properties, whose keys start with "ja_", into one space-separated
        // string of NAME=value pairs. Each pair is named by its CoallocationProperty constant with
        // the JOBARRAY_ prefix removed. For example, a constant JOBARRAY_DONE with value 3 gives
        // "DONE=3 ", trailing space included. The pairs follow the iteration order of the
        // properties map.
        for(Map.Entry<String, String> entry:coallocInfo.getPropertiesMap().entrySet()) {
        	if(!entry.getKey().startsWith(SHORT_PREFIX)) {
        		continue;
        	}
        	String property = 
        		CoallocationProperty.fromKey(entry.getKey()).name()
        			.replaceFirst(LONG_PREFIX, "");
        	jobArrayInfo.append(property).append("=").append(entry.getValue()).append(' ');
        }
        // When there are no job-array keys, the status field is left unset rather than set to an
        // empty string.
        if(jobArrayInfo.length() != 0) {
        	coallocation.setJobarrayStatus(jobArrayInfo.toString());
        }

        return coallocation;
    }

    private static URI getWorkingDirectory(TaskCoallocation coallocation)
    {
        String hostName = coallocation.getStorageHostName();
        String workDirPath = coallocation.getWorkingDirectory();

        StringBuilder builder = new StringBuilder();
        builder.append("gsiftp://").append(hostName).append("/");
        if(!workDirPath.startsWith("/"))
            builder.append("~/");
        builder.append(workDirPath);

        try {
            return new URI(builder.toString());
        }
        catch(URI.MalformedURIException e) {
            logger.error(e);
        }

        return null;
    }

    /**
     * Each non-null coallocation description is appended after "; ". Task "Running" with
     * coallocations "ok", null and "queued" gives "Running; ok; queued". A null task description
     * gives "; ok; queued".
     */
    public static TaskStatusInformationType getStatusInfo(TaskInfo taskInfo,
                                                          TaskCoallocation[] coallocs)
    {
        TaskStatusInformationType statusInfo = new TaskStatusInformationType();

        statusInfo.setStatus(TaskStatusType.fromString(TaskStatus.fromStatusCode(
                taskInfo.getStatus()).name()));
        statusInfo.setDescription(taskInfo.getStatusDescription());
        statusInfo.setTimestamp(getCalendarTime(taskInfo.getLastStatusChange()));

        // With no coallocations, the task description is returned unchanged, even when it is null.
        if(coallocs != null && coallocs.length > 0) {
            StringBuilder builder = new StringBuilder(statusInfo.getDescription() != null
                ? statusInfo.getDescription() : "");

            for(TaskCoallocation coalloc : coallocs) {
                if(coalloc.getStatusDescription() != null)
                    builder.append("; ").append(coalloc.getStatusDescription());
            }

            statusInfo.setDescription(builder.toString());
        }

        return statusInfo;
    }
}
