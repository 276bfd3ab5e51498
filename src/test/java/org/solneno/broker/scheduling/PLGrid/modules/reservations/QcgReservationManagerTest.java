package org.solneno.broker.scheduling.PLGrid.modules.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Properties;

import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.joda.time.DateTime;
import org.junit.Test;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.QcgResourceProvider;
import org.solneno.broker.schemas.schedulingplan.Reservation;
import org.solneno.broker.shared.BrokerCredential;

/** Reservations of the computing service stand-in's slots, made and cancelled as the scheduler makes them. */
public class QcgReservationManagerTest {

    @Test
    public void reservationHoldsSlotsUntilCancelledAndRefusesMoreThanAreFree() throws Exception {
        if (System.getProperty("grms.broker.root") == null)
            System.setProperty("grms.broker.root", new File("001_broker/root").getAbsolutePath());
        BrokerCredential.setCredential(new GlobusGSSCredentialImpl());
        Properties props = new Properties();
        props.setProperty("provider.0.location", "https://localhost:19000/qcg-computing");
        QcgResourceProvider provider = new QcgResourceProvider();
        provider.init(props, 0, null);
        ScheduledTask task = new ScheduledTask();
        task.jobId = "job";
        task.taskId = "task";
        task.secContext = new SecurityContext();
        task.secContext.setUserDn("/CN=user");
        QcgReservationManager manager = new QcgReservationManager();
        DateTime start = DateTime.now().plusDays(1);
        int all = Runtime.getRuntime().availableProcessors();

        Reservation reservation = manager.create(provider, start, start.plusHours(1), all, false, 0, task);
        assertEquals(all, reservation.getNodes().getNode()[0].getCount());
        try {
            manager.create(provider, start.plusMinutes(30), start.plusHours(2), 1, false, 0, task);
            fail("a slot was reserved twice");
        } catch (ReservationManager.ReservationException expected) {
        }
        manager.cancel(reservation);
        manager.cancel(manager.create(provider, start.plusMinutes(30), start.plusHours(2), 1, false, 0, task));
    }
}
