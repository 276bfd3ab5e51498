package org.solneno.broker.services.qcg.notification;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.junit.Test;
import org.solneno.broker.services.bes.BESService;
import org.solneno.broker.services.qcg.notification.util.NotificationFilter;
import org.solneno.broker.services.qcg.notification.util.NotificationTopic;
import org.solneno.comp.notification.ActivityStateType;
import org.solneno.computing.webservice.stubs.jsdl.Application_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.Argument_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.FileName_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.HPCProfileApplication_Type;
import org.solneno.ntf.common.NotificationMessage;
import org.solneno.ntf.common.WSNEventListener;
import org.solneno.ntf.consumer.WSNConsumerBase;

/** Activity states reach a consumer subscribed, as QCGNotificationService subscribes, for its activity alone. */
public class NotificationBrokerServiceTest {

    private EndpointReferenceType submit(BESService bes, String executable, String argument) throws Exception {
        HPCProfileApplication_Type application = new HPCProfileApplication_Type();
        application.setExecutable(new FileName_Type(executable));
        application.setArgument(new Argument_Type[] { new Argument_Type(argument) });
        Application_Type type = new Application_Type();
        type.setHPCProfileApplication(application);
        JobDescription_Type description = new JobDescription_Type();
        description.setApplication(type);
        return bes.submit(description);
    }

    @Test
    public void subscriberHearsTheStatesOfItsActivityOnly() throws Exception {
        final List<String> heard = new ArrayList<String>();
        String consumer = "http://localhost:19010/";
        new WSNConsumerBase(consumer, "org.solneno.comp.notification").startListening(new WSNEventListener() {
            public void notifyRecived(NotificationMessage msg) {
                synchronized (heard) {
                    heard.add(((ActivityStateType) msg.getMessage()).getStatus());
                }
            }

            public void exceptionOccured(Exception ex) {
                heard.add(ex.toString());
            }
        });
        BESService bes = new BESService(new URL("https://localhost:19000/bes-factory"));
        bes.setCredential(new GlobusGSSCredentialImpl());
        EndpointReferenceType watched = submit(bes, "/bin/sleep", "1");
        NotificationBrokerService broker = new NotificationBrokerService("http://localhost:19001/notification");
        broker.setCredential(new GlobusGSSCredentialImpl());
        broker.subscribe(consumer, NotificationTopic.getComputingTopic("//*"), NotificationFilter.getComputingFilter(
                watched.getParameters().get(new QName("http://schemas.qoscosgrid.org/comp/2011/04/factory", "ActivityId")).getValue()));
        submit(bes, "/bin/echo", "other");

        for (int i = 0; i < 100 && bes.jobStatus(watched).getActivityEndStatus() == null; i++)
            Thread.sleep(100);
        synchronized (heard) {
            assertEquals("Finished", heard.get(heard.size() - 1));
            assertEquals(1, Collections.frequency(heard, "Finished"));
        }
    }
}
