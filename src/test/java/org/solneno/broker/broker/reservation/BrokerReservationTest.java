package org.solneno.broker.broker.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.TaskInfo;
import org.solneno.broker.jobreg.filter.AllocationFilter;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.server.BrokerProcess;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.shared.constants.TaskStatus;
import org.solneno.broker.types.AuthorizationContext;
import org.solneno.broker.types.SubmissionRequest;

/**
 * Reservations over RMI on the broker started as the README starts it: the scheduler reserves the
 * computing stand-in's slots, a job naming the reservation runs in it, a cancel frees the slots.
 */
public class BrokerReservationTest {

    private final JobRegistry registry = JobRegistry.getInstance();
    private final int cpus = Runtime.getRuntime().availableProcessors();
    private JobReceiverInterface receiver;
    private AuthorizationContext user;

    private String submit(boolean reservation, String task) throws Exception {
        SubmissionRequest request = new SubmissionRequest();
        request.setGrmsDescription("<qcgJob appId=\"reservation\"><task taskId=\"t1\">" + task + "</task></qcgJob>");
        request.setUserDescription(request.getGrmsDescription());
        request.setUserDescriptionType(JobDescriptionType.QCG);
        return reservation ? receiver.createReservation(request, user) : receiver.submitJob(request, user);
    }

    /** A reservation of slots for 30 minutes that starts at start, or at the first later step. */
    private String reserve(int slots, Date start, String window) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return submit(true, "<requirements><topology><processes processesId=\"p\"><processesCount><value>" + slots
                + "</value></processesCount></processes></topology></requirements><executionTime useReservation=\"true\">"
                + "<executionDuration>PT30M</executionDuration><timePeriod><periodStart>" + format.format(start)
                + "</periodStart><periodDuration>" + window + "</periodDuration></timePeriod></executionTime>");
    }

    private Reservation await(String reservationId, ReservationStatus status) throws Exception {
        for (long deadline = System.currentTimeMillis() + 30000; System.currentTimeMillis() < deadline; Thread.sleep(200)) {
            Reservation reservation = registry.getReservation(reservationId, false);
            if (reservation != null && reservation.getStatus() != ReservationStatus.SUBMITTED.statusCode()) {
                assertEquals(reservation.getStatusDescription(), status.statusCode(), reservation.getStatus());
                return reservation;
            }
        }
        throw new AssertionError("reservation " + reservationId + " is still submitted");
    }

    @Test
    public void reservationHoldsSlotsRunsTheTaskThatNamesItAndIsCancelled() throws Exception {
        Process broker = BrokerProcess.start(System.getProperty("grms.broker.root"), 120);
        try {
            receiver = BrokerProcess.receiver();
            user = new AuthorizationContext();
            user.setUserDN("/O=Grid/OU=local/CN=Broker User");
            user.setProxyArray(Files.readAllBytes(Paths.get("/tmp/x509up_u0")));

            // all slots in a window that holds one slot only: the second request finds none free
            Date later = new Date((System.currentTimeMillis() / 3600000 + 3) * 3600000);
            String all = reserve(cpus, later, "PT31M");
            await(all, ReservationStatus.RESERVED);
            assertEquals(cpus, registry.queryAllocations(all).iterator().next().getSlots());
            assertTrue(await(reserve(cpus, later, "PT31M"), ReservationStatus.FAILED).getStatusDescription().startsWith("Could not create reservation"));
            assertTrue(await(reserve(cpus + 1, later, "PT31M"), ReservationStatus.FAILED).getStatusDescription().contains("CPUs"));
            receiver.cancelReservation(all, user);
            assertEquals(ReservationStatus.CANCELED.statusCode(), registry.getReservation(all, false).getStatus());
            String again = reserve(cpus, later, "PT31M");
            await(again, ReservationStatus.RESERVED);
            receiver.cancelReservation(again, user);

            String soon = reserve(1, new Date(), "PT1H");
            await(soon, ReservationStatus.RESERVED);
            Allocation allocation = registry.queryAllocations(soon).iterator().next();
            String jobId = submit(false, "<execution type=\"single\"><executable><application name=\"bash\"/></executable>"
                    + "<arguments><value>-c</value><value>sleep 15</value></arguments></execution><reservation type=\"QCG\">" + soon + "</reservation>");
            // while the task runs in it, a cancel is refused and the allocation stays in the active registry
            for (long deadline = System.currentTimeMillis() + 60000; registry.queryAllocations(soon).iterator().next().getInUse() == 0; Thread.sleep(200))
                assertTrue("the task did not take the allocation", System.currentTimeMillis() < deadline);
            try {
                receiver.cancelReservation(soon, user);
                throw new AssertionError("a reservation in use was cancelled");
            } catch (QCGException expected) {
            }
            AllocationFilter active = AllocationFilter.createIdFilter(AllocationFilter.Field.OBJECT, allocation.getAllocationId(), false);
            active.setActiveDbOnly(true);
            assertEquals(1, registry.getObjects(active).size());
            TaskInfo task = null;
            for (long deadline = System.currentTimeMillis() + 90000; task == null || !task.getTaskStatus().isFinal(); Thread.sleep(500)) {
                assertTrue("the task did not finish", System.currentTimeMillis() < deadline);
                task = registry.getTaskInfo(jobId, "t1", false);
            }
            assertEquals(task.getStatusDescription(), TaskStatus.FINISHED, task.getTaskStatus());
            TaskCoallocationFilter filter = new TaskCoallocationFilter(TaskCoallocationFilter.Field.OBJECT);
            filter.addJobId(jobId);
            TaskCoallocation coallocation = registry.getCoallocations(filter).iterator().next();
            assertEquals(allocation.getAllocationId(), coallocation.getAllocationId());
            assertTrue(coallocation.getLocalStartTime() >= allocation.getStarts());
            receiver.cancelReservation(soon, user);
        } finally {
            BrokerProcess.stop(broker);
            registry.close();
        }
    }
}
