/*
 * Stand-in (stubs/) for the notification service (a WS-Notification broker), which cannot be had
 * here. It is not a rebuild: the locator hands out in-process stubs that call this one broker. It
 * keeps subscriptions in memory and delivers each published message to the consumers listening in
 * this process (WSNConsumerBase) whose subscription's topic expression and XPath filter match it,
 * transformed by the subscription's XSLT when one was given; a consumer at an http(s) address that
 * no consumer in this process listens at gets it as a Notify request posted to that address.
 */
package org.solneno.notification.webservice.stubs;

import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.Address;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.axis.message.addressing.ReferenceParametersType;
import org.globus.wsrf.impl.SimpleResourceKey;
import org.globus.wsrf.utils.AnyHelper;
import org.solneno.notification.webservice.stubs.oasis_open.wsn.b2.InvalidFilterFaultType;
import org.solneno.notification.webservice.stubs.oasis_open.wsrf.r2.ResourceUnknownFaultType;
import org.solneno.ntf.consumer.WSNConsumerBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NotificationStandIn {

    private static Logger logger = Logger.getLogger(NotificationStandIn.class);

    public static final QName SUBSCRIPTION_ID = new QName("http://schemas.qoscosgrid.org/ntf/2011/04/extensions", "SubscriptionID");

    private static final NotificationStandIn instance = new NotificationStandIn();

    private final Map<String, Subscription> subscriptions = new LinkedHashMap<String, Subscription>();
    private final Map<String, WSNConsumerBase> consumers = new HashMap<String, WSNConsumerBase>();

    private static class Subscription {
        String consumer;
        String topic;
        XPathExpression filter;
        String xslt;
        Calendar termination;
    }

    public static NotificationStandIn getInstance() {
        return instance;
    }

    /** Answers false when another consumer already listens at this address. */
    public synchronized boolean listen(String address, WSNConsumerBase consumer) {
        if (consumers.containsKey(address))
            return false;
        consumers.put(address, consumer);
        return true;
    }

    /** Compiles an XPath filter whose names are written {namespace}local, as QName prints them. */
    private static XPathExpression compile(String filter) throws Exception {
        final Map<String, String> namespaces = new HashMap<String, String>();
        // Only the prefixes made here resolve, and each match gets a new one even for a repeated
        // namespace ("{urn:a}Job/{urn:a}Id" becomes "n0:Job/n1:Id"). An ordinary prefix such as
        // "a:Job" therefore has no namespace here, whereas WS-BaseNotification resolves a
        // MessageContent filter's prefixes from the namespaces in scope on that element.
        Matcher matcher = Pattern.compile("\\{([^}]*)\\}").matcher(filter);
        StringBuffer expression = new StringBuffer();
        while (matcher.find()) {
            String prefix = "n" + namespaces.size();
            namespaces.put(prefix, matcher.group(1));
            matcher.appendReplacement(expression, prefix + ":");
        }
        matcher.appendTail(expression);
        javax.xml.xpath.XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                return namespaces.get(prefix);
            }

            public String getPrefix(String uri) {
                return null;
            }

            public java.util.Iterator<String> getPrefixes(String uri) {
                return null;
            }
        });
        return xpath.compile(expression.toString());
    }

    public synchronized EndpointReferenceType subscribe(URL manager, String consumer, String topic, String filter, String xslt) throws Exception {
        Subscription subscription = new Subscription();
        subscription.consumer = consumer;
        subscription.topic = topic;
        try {
            subscription.filter = filter == null ? null : compile(filter);
        } catch (Exception ex) {
            throw new InvalidFilterFaultType("Invalid filter [" + filter + "]: " + ex);
        }
        subscription.xslt = xslt;
        String id = UUID.randomUUID().toString();
        subscriptions.put(id, subscription);

        List<SOAPElement> elements = new ArrayList<SOAPElement>();
        elements.add(new SimpleResourceKey(SUBSCRIPTION_ID, id).toSOAPElement());
        ReferenceParametersType parameters = new ReferenceParametersType();
        AnyHelper.setAny(parameters, elements);
        EndpointReferenceType epr = new EndpointReferenceType();
        epr.setAddress(new Address(String.valueOf(manager)));
        epr.setParameters(parameters);
        return epr;
    }

    private Subscription subscription(String id) throws ResourceUnknownFaultType {
        Subscription subscription = subscriptions.get(id);
        if (subscription == null)
            throw new ResourceUnknownFaultType("Unknown subscription [" + id + "]");
        return subscription;
    }

    public synchronized void unsubscribe(String id) throws Exception {
        subscription(id);
        subscriptions.remove(id);
    }

    /** Ends the subscription at the given time. */
    public synchronized void renew(String id, Calendar termination) throws Exception {
        subscription(id).termination = termination;
    }

    /**
     * Topic expressions in the full dialect: "T//*" matches T and every topic below it, so does
     * "T//.", anything else matches its own topic only.
     */
    private static boolean matches(String expression, String topic) {
        if (expression.endsWith("//*") || expression.endsWith("//.")) {
            String root = expression.substring(0, expression.length() - 3);
            return topic.equals(root) || topic.startsWith(root.endsWith("}") ? root : root + "/");
        }
        return expression.equals(topic);
    }

    /** Delivers a message published on a topic to every subscriber whose topic and filter match. */
    public void publish(String topic, Element message) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.importNode(message, true));
        List<Subscription> matched = new ArrayList<Subscription>();
        synchronized (this) {
            Calendar now = Calendar.getInstance();
            for (java.util.Iterator<Subscription> iterator = subscriptions.values().iterator(); iterator.hasNext();) {
                Subscription subscription = iterator.next();
                if (subscription.termination != null && subscription.termination.before(now))
                    iterator.remove();
                else if (matches(subscription.topic, topic)
                        && (subscription.filter == null || (Boolean) subscription.filter.evaluate(document, XPathConstants.BOOLEAN)))
                    matched.add(subscription);
            }
        }
        for (Subscription subscription : matched) {
            WSNConsumerBase consumer;
            synchronized (this) {
                consumer = consumers.get(subscription.consumer);
            }
            if (consumer == null && !subscription.consumer.startsWith("http")) {
                logger.warn("No consumer listens at [" + subscription.consumer + "]: message on [" + topic + "] dropped");
                continue;
            }
            Node content = document.getDocumentElement();
            if (subscription.xslt != null) {
                DOMResult result = new DOMResult();
                TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(subscription.xslt)))
                        .transform(new DOMSource(document), result);
                content = ((Document) result.getNode()).getDocumentElement();
            }
            if (consumer != null)
                consumer.deliver((Element) content);
            else
                notify(subscription.consumer, topic, (Element) content);
        }
    }

    /**
     * Sends a message to a consumer outside this process as a WS-Notification Notify request
     * (SOAP 1.1 over HTTP POST to the consumer's address); a failed delivery is logged.
     */
    private static void notify(String address, String topic, Element content) {
        try {
            StringWriter message = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(content), new StreamResult(message));
            String body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                    + "<wsnt:Notify xmlns:wsnt=\"http://docs.oasis-open.org/wsn/b-2\"><wsnt:NotificationMessage>"
                    + "<wsnt:Topic Dialect=\"http://docs.oasis-open.org/wsn/t-1/TopicExpression/Full\">" + topic.replace("&", "&amp;").replace("<", "&lt;")
                    + "</wsnt:Topic><wsnt:Message>" + message + "</wsnt:Message></wsnt:NotificationMessage></wsnt:Notify>"
                    + "</soapenv:Body></soapenv:Envelope>";
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            connection.setRequestProperty("SOAPAction", "\"http://docs.oasis-open.org/wsn/bw-2/NotificationConsumer/NotifyRequest\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() >= 300)
                logger.warn("Consumer [" + address + "] answered " + connection.getResponseCode() + " to a message on [" + topic + "]");
            connection.disconnect();
        } catch (Exception ex) {
            logger.warn("Failed to deliver a message on [" + topic + "] to [" + address + "]: " + ex);
        }
    }
}
