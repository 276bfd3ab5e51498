package org.solneno.broker.services.bes;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.services.bes.stub.BESFactoryPortType;
import org.solneno.computing.webservice.stubs.bes.ActivityDocumentType;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.solneno.computing.webservice.stubs.bes.CreateActivityResponseType;
import org.solneno.computing.webservice.stubs.bes.CreateActivityType;
import org.solneno.computing.webservice.stubs.bes.FactoryResourceAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.GetActivityDocumentsResponseType;
import org.solneno.computing.webservice.stubs.bes.GetActivityDocumentsType;
import org.solneno.computing.webservice.stubs.bes.GetActivityStatusesResponseType;
import org.solneno.computing.webservice.stubs.bes.GetActivityStatusesType;
import org.solneno.computing.webservice.stubs.bes.GetFactoryAttributesDocumentResponseType;
import org.solneno.computing.webservice.stubs.bes.GetFactoryAttributesDocumentType;
import org.solneno.computing.webservice.stubs.bes.TerminateActivitiesResponseType;
import org.solneno.computing.webservice.stubs.bes.TerminateActivitiesType;
import org.solneno.computing.webservice.stubs.jsdl.JobDefinition_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;

/**
 * Main interface to BES web service.
 *  
 */
public class BESService extends BESFactoryPortType {

	/**
	 * Creates new BES service by URL to BES Factory web service interface.
	 * @param url URL to BES Factory web service interface
	 */
	public BESService(URL url) throws Exception {
		// The superclass builds the Axis stub and wraps any failure in QCGException, which this
		// constructor passes on.
		super(url);
	}

	private static Logger logger = Logger.getLogger(BESService.class.getName());
	
	/**
	 * Submit application to a computational resource.
	 * @param jobDesc job description
	 * @return EPR of the submitted job
	 * @throws BESException raised by any backend error
	 */
    public EndpointReferenceType submit(JobDescription_Type jobDesc) throws BESException {
        try {
            // Only the job description is filled; the two other JSDL definition parts are left
            // null.
            JobDefinition_Type jobDef = new JobDefinition_Type(jobDesc,null,null);
            ActivityDocumentType type = new ActivityDocumentType(jobDef,null);
            CreateActivityType params = new CreateActivityType(type,null);
            // The stub switches to full delegation before sending this request.
            CreateActivityResponseType result = createActivity(params);
            EndpointReferenceType epr = result.getActivityIdentifier();
            return epr;
        }
        catch(AxisFault ex) {
            logger.error("submitCoallocations axis error: " + ex.getFaultString());            
            // Only the fault string is kept; the original exception is not attached as cause.
            throw new BESException(ex.getFaultString());
        }
        catch(RemoteException ex) {
            logger.error("submitCoallocations error: "+ex);
            throw new BESException(ex.getMessage());
        }
    }

    /**
     * Retrieves a local identifier for specified BES job.
     * @param epr BES job EPR
     * @return local id of the job
     * @throws BESException raised by any backend error
     */
    public String jobLocalId(EndpointReferenceType epr) throws BESException {
        try {
            GetActivityDocumentsType params = new GetActivityDocumentsType();
            // Exactly one EPR is sent, so exactly one response entry is expected back.
            params.setActivityIdentifier(new EndpointReferenceType[]{epr});
            GetActivityDocumentsResponseType result = getActivityDocuments(params);
            // Zero or several entries are both treated as an error rather than picking the first.
            if (result.getResponse().length != 1)
                throw new BESException("Wrong response of getActivityDocuments");
            return result.getResponse(0).getLocalActivityId();
        }
        catch(AxisFault ex) {
            logger.error("job local id axis error: "+ex.getFaultString());
            throw new BESException(ex.getFaultString());
        }
        catch(RemoteException ex) {
            logger.error("job local id: "+ex);
            throw new BESException(ex.getMessage());
        }
    }
    
    /**
     * Retrieves status of BES job.
     * @param epr BES job EPR
     * @return status of BES job
     * @throws BESException raised by any backend error
     */
    public ActivityStatusType jobStatus(EndpointReferenceType epr) throws BESException {
        try {
            GetActivityStatusesType params = new GetActivityStatusesType();
            params.setActivityIdentifier(new EndpointReferenceType[] {epr});
            // The stub sets a 5-second timeout for this status query.
            GetActivityStatusesResponseType result = getActivityStatuses(params);
            if (result.getResponse().length != 1)
                throw new BESException("Wrong response of getActivityStatuses");
            // Only the activity status is returned; the rest of the response entry is not read.
            return result.getResponse(0).getActivityStatus();
        }
        catch(AxisFault ex) {
            logger.error("jobStatus axis error: "+ex.getFaultString());
            throw new BESException(ex.getFaultString());
        }
        catch(RemoteException ex) {
            logger.error("jobStatus error: "+ex);
            throw new BESException(ex.getMessage());
        }
    }

    /**
     * Cancels BES job.
     * @param epr BES job EPR
     * @throws BESException raised by any backend error
     */
    public void cancel(EndpointReferenceType epr) throws BESException {
        try {
            TerminateActivitiesType params = new TerminateActivitiesType();
            params.setActivityIdentifier(new EndpointReferenceType[] {epr});
            // Only the number of entries is checked; the content of the single entry is not read.
            TerminateActivitiesResponseType result = terminateActivities(params);
            if (result.getResponse().length != 1)
                throw new BESException("Wrong response of terminateActivities");
        }
        catch(AxisFault ex) {
            logger.error("cancel axis error: "+ex.getFaultString());
            throw new BESException(ex.getFaultString());
        }
        catch(RemoteException ex) {
            logger.error("cancel error: "+ex);
            throw new BESException(ex.getMessage());
        }
    }
    
    /**
     * Retrieves BES Factory attributes.
     * @return BES Factory attributes
     * @throws BESException raised by any backend error
     */
    public FactoryResourceAttributesDocumentType getAttributes() throws BESException {
        try {
            // The request carries no activity identifier; the attributes describe the factory
            // itself.
            GetFactoryAttributesDocumentType params = new GetFactoryAttributesDocumentType();
            // No delegation or timeout setting is made before this call.
            GetFactoryAttributesDocumentResponseType result = getFactoryAttributesDocument(params);
            return result.getFactoryResourceAttributesDocument();
        }
        catch(AxisFault ex) {
            logger.error("getAttributes axis error: "+ex.getFaultString());
            throw new BESException(ex.getFaultString());
        }
        catch(RemoteException ex) {
            logger.error("getAttributes error: "+ex);
            throw new BESException(ex.getMessage());
        }
    }

}
