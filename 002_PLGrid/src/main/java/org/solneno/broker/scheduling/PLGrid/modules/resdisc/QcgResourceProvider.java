/*
 * Discovers one QCG resource. run queries the BES factory at the configured location using the
 * broker credential. It caches the returned attributes as formatted XML in a file named after the
 * provider id. It then stores the attributes, an XSLT-derived broker description and a timestamp,
 * and reports itself to the discovery callback; a failure reports null instead. init must be
 * called first, since it sets the id, callback and timeout that run uses.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.services.bes.stub.BESFactoryPortType;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.util.xslt.XsltTransformations;
import org.solneno.broker.webservice.api.utils.xml.XMLFormater;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.GetFactoryAttributesDocumentResponseType;
import org.solneno.computing.webservice.stubs.bes.GetFactoryAttributesDocumentType;

public class QcgResourceProvider extends BaseResourceProvider
{
    private Log log = LogFactory.getLog(this.getClass());

    private static final String RESOURCE_TYPE = "qcg";

    public static String getResourceType()
    {
        return RESOURCE_TYPE;
    }

    /* refresh period in ms */
    private long refreshPeriod = PROP_KEY_AUTOREFRESH_MS_DEFAULT;

    @Override
    public void init(Properties props, int id, TimerTaskResourceDiscovery.Callback discovery) throws IllegalArgumentException
    {
        this.myId = id;
        this.discovery = discovery;

        // props
        this.loadCommonProperties(props, id);

        // rest of qcg specific
        String refreshPeriodStr = props.getProperty(String.format(PROP_KEY_AUTOREFRESH_MS_FORMAT, id));
        if (refreshPeriodStr != null)
        {
            try
            {
                // The value is read as milliseconds. An unparsable value is logged, and the
                // five-minute default stays.
                refreshPeriod = Long.valueOf(refreshPeriodStr);
            }
            catch (Exception e)
            {
                log.warn(e);
            }
        }

        // A per-provider timeout from loadCommonProperties takes priority. Only when it is absent
        // is the global resdisc.timeout used, in seconds, and only when that is absent too does
        // the two-minute default apply. An unparsable global value leaves the timeout at -1.
        if (this.timeout == -1)
        {
            String timeoutStr = props.getProperty("resdisc.timeout");
            if (timeoutStr != null)
            {
                try
                {
                    this.timeout = Integer.valueOf(timeoutStr).intValue() * 1000;
                }
                catch (Exception e)
                {
                    log.warn(e);
                }
            }
            else
            {
                this.timeout = PROP_KEY_TIMEOUT_MS_DEFAULT;
            }
        }

        log.debug("QcgDiscoverTask timeout for id " + id + " set to: " + this.timeout);

        log.debug("QcgDiscoverTask refresh period for id " + id + " set to: " + this.refreshPeriod);
    }

    @Override
    public long getRefreshPeriod()
    {
        return refreshPeriod;
    }

    @Override
    public long getFaliureRefreshPeriod()
    {
        // The failure period is one fifth of the normal period: 300000 ms gives 60000 ms.
        return getRefreshPeriod() / 5;
    }

    @Override
    public void run()
    {
        try
        {
            log.trace("Qcg Discovery task fired for " + this);
            GetFactoryAttributesDocumentResponseType response = null;

            String url = this.getLocation();

            log.debug("trying to connect to: " + url);

            BESFactoryPortType bes = new BESFactoryPortType(new URL(url));

            org.ietf.jgss.GSSCredential brokerCredential = BrokerCredential.getCredential();
            bes.setCredential(brokerCredential);

            bes.setHostAuthorization(null);

            // The timeout is in milliseconds, as stored by init.
            bes.setTimeout(this.timeout);

            GetFactoryAttributesDocumentType parameters = new GetFactoryAttributesDocumentType();
            response = bes.getFactoryAttributesDocument(parameters);

            log.debug("got response from: " + url);

            // to cache resource description
            String xml = ObjectSerializer.toString(response.getFactoryResourceAttributesDocument(),
                    FactoryResourceAttributesDocumentType.getTypeDesc().getXmlType());
            xml = XMLFormater.format(xml);

            // The file is written before any state changes. If it cannot be created, the exception
            // path runs and the previous attributes, description and timestamp are kept. The file
            // name comes from toString, which is the provider id.
            PrintWriter writer = new PrintWriter("/var/log/qcg/qcg-broker/resources/" + this + ".xml");
            writer.println(xml);
            writer.flush();
            writer.close();

            // All three values are set before the callback runs, so the callback sees the fresh
            // state.
            this.setFactoryAttributes(response.getFactoryResourceAttributesDocument());
            this.setResourceDescriptionString(new XsltTransformations().getBrokerResourceDescription(xml));
            this.setAttributesTimestamp(System.currentTimeMillis());

            // convert to list
            ArrayList<ResourceProvider> newProviders = new ArrayList<ResourceProvider>();
            // The callback takes a list, and this provider reports only itself.
            newProviders.add(this);

            // Thread.interrupted also clears the interrupt flag. An interrupted run reports
            // nothing to the callback.
            if (!Thread.interrupted())
            {
                this.discovery.refreshFinished(myId, newProviders);
            }
        }
        catch (Exception e)
        {
            log.error("Failed to refresh provider: " + this + " : " + e);

            if (!Thread.interrupted())
            {
                // Null tells the callback that this refresh failed.
                this.discovery.refreshFinished(myId, null);
            }
        }
    }
}
