/*
 * Shared MPI support for tasks built from several coallocations. When the task breaks, its active
 * coallocations are cancelled on a background thread, or the task is marked cancelled if none
 * remain. Subclasses can flatten the reserved nodes of all allocations into a host list with the
 * master first. They can then write that list to a per-task machine file in the broker's temporary
 * directory and get back its path.
 */
package org.solneno.broker.broker.task;

import java.io.FileWriter;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.status.StatusChangeService;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.schemas.schedulingplan.Allocation;
import org.solneno.broker.schemas.schedulingplan.Node;
import org.solneno.broker.shared.QCGEnvironment;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.util.VariableUtil;

public abstract class MpiBaseBrokerTask extends MultiCoallocationBrokerTask {
    private static Logger logger = Logger.getLogger(MpiBaseBrokerTask.class);

    public MpiBaseBrokerTask(TaskInfo taskInfo) {
        super(taskInfo);
    }

    /**
     * After the parent class handles the broken status, cancellation runs on a new thread, so the
     * caller is not held while coallocations are cancelled. With no active coallocations, CANCELED
     * is posted directly through the status service. Failures inside the thread are only logged.
     */
    @Override
    public void onStatusBroken() throws QCGException {
        super.onStatusBroken();
        logger.debug("MpiBaseBrokerTask::onStatusBroken");

        logger.debug("task is local");

        new Thread() {
            @Override
            public void run() {
                try {
                    Set<String> idsToCancel = getActiveCoallocations();

                    if (idsToCancel.size() == 0) {
                        StatusChangeService.getInstance().taskStatusChangedAsync(getJobId(), getTaskId(), TaskStatus.CANCELED);
                    } else {
                        for (String id : idsToCancel) {
                            logger.debug("Trying to cancel coallocation [" + id + "] ...");
                            cancelCoallocation(id);
                        }
                    }
                } catch (Exception ex) {
                    logger.error("Failed to cancel task [" + getTaskId() + " from job [" + getJobId() + "]: " + ex, ex);
                }
            }
        }.start();
    }

    /**
     * Lists each reserved node's hostname once per unit of its count, with the master allocation
     * first and the others in array order. The master is skipped in the array by reference, so it
     * appears only once even if the array contains it. For example, a master node a with count 2
     * and another allocation with node b count 1 gives [a, a, b]. Any allocation without
     * reservation nodes raises IllegalArgumentException.
     */
    protected Vector<String> createMachineList(Allocation[] allocations, Allocation masterAllocation) {
        Vector<String> result = new Vector<String>();

        if ((masterAllocation.getReservation() == null) ||
            (masterAllocation.getReservation().getNodes() == null) ||
            (masterAllocation.getReservation().getNodes().getNodeCount() == 0)) {
            throw new IllegalArgumentException("Incorrect master allocation");
        }

        for (Node node : masterAllocation.getReservation().getNodes().getNode()) {
            for (int i = 0; i < node.getCount(); i++) {
                result.add(node.getContent());
            }
        }

        for (Allocation allocation : allocations) {
            if (allocation != masterAllocation) {
                if ((allocation.getReservation() == null) ||
                    (allocation.getReservation().getNodes() == null) ||
                    (allocation.getReservation().getNodes().getNodeCount() == 0)) {
                    throw new IllegalArgumentException("Incorrect allocation [" + allocation.getHost().getHostname() + "]");
                }

                for (Node node : allocation.getReservation().getNodes().getNode()) {
                    for (int i = 0; i < node.getCount(); i++) {
                        result.add(node.getContent());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes one machine per line, in list order, to the location from getMachineFileLocation and
     * returns that path; an existing file there is overwritten. Any write error becomes a
     * QCGException with the IN_FILES code, and the finally block closes the writer on every path.
     */
    protected String writeMachineFile(Vector<String> machineList) throws QCGException {
        String machineFileLocation = getMachineFileLocation();

        FileWriter machineFile = null;
        try {
            machineFile = new FileWriter(machineFileLocation);

            for (String machine : machineList) {
                machineFile.write(machine);
                machineFile.write('\n');
            }

            machineFile.close();
        } catch(Exception ex) {
            logger.error("Can't write machine file to file: " + ex, ex);
            throw new QCGException(QCGErrors.BROKER.IN_FILES, "Failed to write machinefile to file (", ex.getMessage(), ")");
        } finally {
            if (machineFile != null) {
                try {
                    machineFile.close();
                } catch (Exception ex) {
                    logger.debug("Can't close machine file: " + ex, ex);
                }
            }
        }

        return machineFileLocation;
    }

    /**
     * The TEMP_DIR property may contain the GRMS_WORKING_DIR variable, which is replaced by the
     * broker directory. The file name joins the job and task ids, so each task of a job gets its
     * own file. For example, job J1 and task T2 give <dir>/machinefile_J1:T2.
     */
    private String getMachineFileLocation() {
        String tmpDirectory = QCGProperties.getProperty(QCGProperty.TEMP_DIR);
        String finalTmpDirectory = VariableUtil.replaceVariable(tmpDirectory, "GRMS_WORKING_DIR", QCGEnvironment.getGrmsBrokerDir());
        String padLocation = finalTmpDirectory + "/machinefile_" + getJobId() + ":" + getTaskId();

        return padLocation;
    }
}
