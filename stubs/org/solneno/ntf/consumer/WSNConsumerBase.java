/*
 * Stand-in (stubs/) for the notification consumer library's consumer, which cannot be had here.
 * Instead of publishing a web service endpoint at its address it listens there in-process, at the
 * stand-in notification broker (NotificationStandIn), and reads each message it is given through
 * JAXB with its message context (a JAXB context path) before handing it to its listener.
 */
package org.solneno.ntf.consumer;

import java.net.BindException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.solneno.notification.webservice.stubs.NotificationStandIn;
import org.solneno.ntf.common.NotificationMessage;
import org.solneno.ntf.common.SSLService;
import org.solneno.ntf.common.WSNEventListener;
import org.w3c.dom.Element;

import com.sun.xml.ws.server.ServerRtException;

public class WSNConsumerBase implements WSNConsumer {
    private final String address;
    private final String messageContext;
    private final SSLService ssl;
    private WSNEventListener listener;
    private JAXBContext context;

    public WSNConsumerBase(String address, String messageContext) {
        this(address, messageContext, null);
    }

    public WSNConsumerBase(String address, String messageContext, SSLService ssl) {
        this.address = address;
        this.messageContext = messageContext;
        this.ssl = ssl;
    }

    /** Fails as a taken port does when another consumer already listens at this address. */
    public void startListening(WSNEventListener listener) {
        this.listener = listener;
        if (!NotificationStandIn.getInstance().listen(address, this))
            throw new ServerRtException(new BindException("Address already in use: " + address));
    }

    public void deliver(Element content) {
        try {
            Object message = content;
            if (messageContext != null) {
                if (context == null)
                    context = JAXBContext.newInstance(messageContext, getClass().getClassLoader());
                message = context.createUnmarshaller().unmarshal(content);
                if (message instanceof JAXBElement)
                    message = ((JAXBElement<?>) message).getValue();
            }
            listener.notifyRecived(new NotificationMessage(message));
        } catch (Exception ex) {
            listener.exceptionOccured(ex);
        }
    }
}
