/*
 * Takes a snapshot of the nodes a provider reports, read once at construction from the provider's
 * current factory attributes document. Later refreshes of the provider do not change the snapshot.
 * Only QCG providers yield nodes, and unlike the up filter in XmlHelper, nodes in every state are
 * kept.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.computing.webservice.stubs.bes.BasicResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;

public class ClusterResource
{
    private static Logger logger = Logger.getLogger(ClusterResource.class);

    private ResourceProvider provider;
    /**
     * This field is package-visible and is replaced in the constructor; hasNodes also guards
     * against it having been set to null.
     */
    ArrayList<BasicResourceAttributesDocumentType> nodes = new ArrayList<BasicResourceAttributesDocumentType>();

    public ClusterResource(ResourceProvider provider)
    {
        this.provider = provider;
        this.nodes = getNodesList();
    }

    public ResourceProvider getProvider()
    {
        return provider;
    }

    public ArrayList<BasicResourceAttributesDocumentType> getNodes()
    {
        return nodes;
    }

    public boolean hasNodes()
    {
        return nodes != null && nodes.size() > 0;
    }

    private FactoryResourceAttributesDocumentType getFactoryAttributesDocument()
    {
        return provider.getFactoryAttributes();
    }

    private ArrayList<BasicResourceAttributesDocumentType> getNodesList()
    {
        ArrayList<BasicResourceAttributesDocumentType> nodes = new ArrayList<BasicResourceAttributesDocumentType>();

        try
        {
            // A provider that is not QCG gets an empty list.
            if (provider.isQCG())
            {
                for (Object resource : this.getFactoryAttributesDocument().getContainedResource())
                {
                    if (!(resource instanceof BasicResourceAttributesDocumentType))
                    {
                        logger.error("ContainedResource is object not of type BasicResourceAttributesDocumentType, but "
                                + resource.getClass() + " This leads to severe problems. Go and fix it.");
                    }
                    else
                    {
                        nodes.add((BasicResourceAttributesDocumentType) resource);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is logged, such as a provider that has no attributes loaded yet. The
            // nodes collected before the failure are still returned.
            logger.error("Failed to get list of nodes " + e);
        }

        return nodes;
    }

    @Override
    public String toString()
    {
        // This uses the provider's short name, so the provider needs at least one hostname.
        return this.provider.getName();
    }
}
