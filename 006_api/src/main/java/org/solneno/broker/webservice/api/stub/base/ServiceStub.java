package org.solneno.broker.webservice.api.stub.base;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.axis.client.Stub;
import org.apache.log4j.Logger;

/**
 * Class providing an abstract representation of a generic service stub.
 * <p/>
 * <p/>
 * Web services enable platform and language independent application
 * communication over the Internet. The Web Services Description Language
 * (WSDL) specifies a formal XML-based schema for service description, which can
 * be used as a basis for generating client stubs.
 * <p/>
 * <p/>
 * The AXIS generates a stub from a service's WSDL description enabling client
 * applications running anywhere on the Internet to be able to programmatically
 * perform operations specified in the service's WSDL. Service locations are
 * expressed using the <code>httpg</code> URL protocol scheme, which is a
 * secured HTTP implementation.
 * <p/>
 * <p/>
 * Every stub has a default location URL, which can be replaced by passing a
 * URL to the constructor.
 */
public class ServiceStub {
    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(ServiceStub.class);
    /**
     * Default service location URL.
     */
    protected static String LOCATION_URL = "httpg://qcg-broker.example:8443";
    /**
     * Default service location URL parsed to a URL object.
     */
    protected static URL LOCATION = null;

    static {
        try {
            // java.net.URL rejects schemes without a registered protocol handler. Such a failure
            // is only logged, and LOCATION stays null for the no-argument constructors.
            LOCATION = new URL(LOCATION_URL);
        } catch (MalformedURLException e) {
            logger.error(e);
        }
    }

    /**
     * Service URL.
     */
    protected URL url;

    /**
     * The client stub used to invoke remote calls on service port.
     */
    protected Stub stub;

    /**
     * The default constructor, which invokes the
     * {@link #ServiceStub(URL url)}
     * with {@link #LOCATION} location URL.
     */
    public ServiceStub() {
        // Leaves stub null; subclasses must assign it.
        this(LOCATION);
    }

    /**
     * Creates a generic service stub.
     *
     * @param url the URL of the Web Service
     */
    public ServiceStub(URL url) {
        // Only records the URL; no connection is made and stub is not built here.
        this.url = url;
    }

    /**
     * Gets internal stub implementation.
     * @return the internal, generated vendor specific stub implementation
     */
    @SuppressWarnings("unchecked")
    public <T> T getStub() {
        // Unchecked: a wrong T fails with ClassCastException at the caller's assignment, not here.
        return (T) this.stub;
    }

    /**
     * Sets the WSDL default timeout value.
     *
     * @param timeout the timeout value
     */
    public void setTimeout(int timeout) {
        ((org.apache.axis.client.Stub) stub).setTimeout(timeout);
    }

    /**
     * Gets the SOAP endpoint.
     */
    protected String getEndPoint(Stub stub) {
        // Reads the stub passed in, not this.stub.
        return (String) stub._getProperty(Stub.ENDPOINT_ADDRESS_PROPERTY);
    }

}
