/*
 * Models a computing resource provider as the broker sees it. It keeps descriptive settings for
 * one numbered entry of a providers properties file, together with the latest factory attributes
 * document, its broker-format description and the time they were loaded. loadCommonProperties
 * fills the settings from keys built by putting the provider index into the format patterns.
 * Subclasses implement refresh to load the document, and they store results through the protected
 * setters. Loading the class also installs the Globus URL stream handler factory for the whole
 * JVM.
 */
package org.solneno.broker.scheduling.PLGrid.modules;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.globus.net.GlobusURLStreamHandlerFactory;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;

public abstract class ResourceProvider
{
    private static Logger logger = Logger.getLogger(ResourceProvider.class);

    public static final String PROP_KEY_TASK_COUNT_TO_REFRESH = "providers.taskCountToRefresh";
    public static final String PROP_KEY_TASK_COUNT_REFRESH_SYNC = "providers.taskCountRefreshSynchronously";

    public static final String PROP_KEY_PROVIDERS_LIST = "providersList";
    public static final String PROP_KEY_COUNT = "providers.count";

    /**
     * Each pattern takes the provider index, so index 3 yields the key provider.3.type. The same
     * index is passed to loadCommonProperties.
     */
    public static final String PROP_KEY_TYPE_FORMAT = "provider.%d.type";
    public static final String PROP_KEY_AUTOREFRESH_MS_FORMAT = "provider.%d.refresh";
    public static final String PROP_KEY_LOCATION_FORMAT = "provider.%d.location";
    public static final String PROP_KEY_DOMAIN_FORMAT = "provider.%d.domain";
    public static final String PROP_KEY_ID_FORMAT = "provider.%d.id";
    public static final String PROP_KEY_NAMES_FORMAT = "provider.%d.hostname";
    public static final String PROP_KEY_STORAGE_FORMAT = "provider.%d.storage";
    public static final String PROP_KEY_ACTIVE_FORMAT = "provider.%d.active";
    public static final String PROP_KEY_DN_FORMAT = "provider.%d.dn";
    public static final String PROP_KEY_TIMEOUT_FORMAT = "provider.%d.timeout";
    public static final String PROP_KEY_PROPS_FORMAT = "provider.%d.props";

    /**
     * 300000 ms, which is five minutes.
     */
    public static final long PROP_KEY_AUTOREFRESH_MS_DEFAULT = 1000 * 60 * 5;
    /**
     * 120000 ms, which is two minutes. Timeouts are kept in milliseconds throughout.
     */
    public static final int PROP_KEY_TIMEOUT_MS_DEFAULT = 1000 * 60 * 2;

    public static final String PROP_KEY_PROVIDERS_LIST_DEFAULT = "/etc/qcg/qcg-broker/providers.prop";

    static
    {
        // The JVM accepts a URL stream handler factory only once. If one was already set, this
        // call throws an Error and the class fails to initialise.
        URL.setURLStreamHandlerFactory(new GlobusURLStreamHandlerFactory());
    }

    /** Description of BES's factory (basic service information) */
    protected FactoryResourceAttributesDocumentType factoryAttributes;

    /** resourceDescription in broker.xml format */
    protected String resourceDescriptionString;

    /** time when factoryAttributes and resourceDescription were reloaded */
    protected long attributesTimestamp;

    /** some short resource descriptions */
    protected String type;
    protected String domain;
    protected String id;
    protected String location;
    protected List<String> names = new ArrayList<String>();
    protected List<String> props = new ArrayList<String>();
    protected String storage;
    protected String dn;
    /**
     * -1 means no per-provider timeout was configured, which lets a subclass apply its own
     * fallback. Any other value is in milliseconds.
     */
    protected int timeout = -1;

    /**
     * Refresh the provider's state.
     *
     * This function should be implemented in some child class.
     */
    public abstract void refresh();

    public void loadCommonProperties(Properties props, int i)
    {
        // A key that is absent sets its field to null, overwriting any earlier value.
        this.type = props.getProperty(String.format(PROP_KEY_TYPE_FORMAT, i));
        this.domain = props.getProperty(String.format(PROP_KEY_DOMAIN_FORMAT, i));
        this.id = props.getProperty(String.format(PROP_KEY_ID_FORMAT, i));
        this.location = props.getProperty(String.format(PROP_KEY_LOCATION_FORMAT, i));
        this.dn = props.getProperty(String.format(PROP_KEY_DN_FORMAT, i));

        String namesStr = props.getProperty(String.format(PROP_KEY_NAMES_FORMAT, i));
        if (namesStr != null)
        {
            // Hostnames are appended, not replaced, and are split on commas without trimming:
            // "n1.a, n2" gives "n1.a" and " n2". Calling this method twice duplicates the entries.
            this.names.addAll(Arrays.asList(namesStr.split(",")));
        }

        String propsStr = props.getProperty(String.format(PROP_KEY_PROPS_FORMAT, i));
        if (propsStr != null)
        {
            this.props.addAll(Arrays.asList(propsStr.split(",")));
        }

        this.storage = props.getProperty(String.format(PROP_KEY_STORAGE_FORMAT, i));

        String stimeout = props.getProperty(String.format(PROP_KEY_TIMEOUT_FORMAT, i));
        if (stimeout != null)
        {
            try
            {
                // The setting is given in seconds, so "30" becomes 30000 ms. An unparsable value
                // is logged, and the timeout keeps its previous value.
                this.timeout = Integer.parseInt(stimeout) * 1000;
            }
            catch (Exception e)
            {
                logger.error(e);
            }
        }
    }

    protected void setFactoryAttributes(FactoryResourceAttributesDocumentType factoryAttributes)
    {
        this.factoryAttributes = factoryAttributes;
    }

    public FactoryResourceAttributesDocumentType getFactoryAttributes()
    {
        return this.factoryAttributes;
    }

    public String getResourceDescriptionString()
    {
        return resourceDescriptionString;
    }

    public void setResourceDescriptionString(String resourceDescriptionString)
    {
        this.resourceDescriptionString = resourceDescriptionString;
    }

    public long getAttributesTimestamp()
    {
        return attributesTimestamp;
    }

    public void setAttributesTimestamp(long attributesTimestamp)
    {
        this.attributesTimestamp = attributesTimestamp;
    }

    protected void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    protected void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getDomain()
    {
        return domain;
    }

    protected void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    protected void setLocation(String location)
    {
        this.location = location;
    }

    public String getLocation()
    {
        return this.location;
    }

    public String getDn()
    {
        return dn;
    }

    public List<String> getNames()
    {
        return names;
    }

    public List<String> getProperties()
    {
        return props;
    }

    public boolean hasProperty(String property)
    {
        // This matches whole entries of the comma-separated props setting exactly, including case
        // and spaces.
        return props.contains(property);
    }

    public String getName()
    {
        // The short name is the first hostname up to its first dot, so "node1.cluster" gives
        // "node1". There must be at least one hostname; an empty list throws
        // IndexOutOfBoundsException.
        int ii = names.get(0).indexOf('.');
        if (ii != -1)
            return names.get(0).substring(0, ii);
        else
            return names.get(0);
    }

    protected void setStorage(String storage)
    {
        this.storage = storage;
    }

    public String getStorage()
    {
        return storage;
    }

    @Override
    public String toString()
    {
        // The id serves as display text in logs, and QcgResourceProvider also uses it as the file
        // name of its cached description.
        return id;
    }

    public boolean isQCG()
    {
        // The comparison ignores case, so "QCG" matches. type must be set, or this throws
        // NullPointerException.
        return type.equalsIgnoreCase("qcg");
    }

    public String getLocationHostname() throws Exception
    {
        // Throws MalformedURLException when location is null or is not a URL with a known
        // protocol.
        URL url = new URL(location);
        return url.getHost();
    }
}
