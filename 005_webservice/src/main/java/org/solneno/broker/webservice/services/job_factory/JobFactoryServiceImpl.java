package org.solneno.broker.webservice.services.job_factory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.jobreg.filter.BaseFilter;
import org.solneno.broker.jobreg.filter.EqualType;
import org.solneno.broker.jobreg.filter.JobFilter;
import org.solneno.broker.receiver.JobReceiverInterface;
import org.solneno.broker.shared.ResourceProviderDefinition;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.shared.statistics.PerfSpot;
import org.solneno.broker.shared.statistics.PerfStatistics;
import org.solneno.broker.types.ResourceFilter;
import org.solneno.broker.types.SubmissionRequest;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.job_factory.util.converter.Interface2Broker;
import org.solneno.broker.webservice.services.job_factory.util.description.translator.Translator;
import org.solneno.broker.webservice.services.job_factory.util.description.validator.DescriptionValidator;
import org.solneno.broker.webservice.services.shared.CommonServiceImpl;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.services.util.authorization.RequestAuthorization;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.configuration.ParameterName;
import org.solneno.broker.webservice.services.util.configuration.QCGConfiguration;
import org.solneno.broker.webservice.services.util.converter.Interface2Registry;
import org.solneno.broker.webservice.services.util.credential.CredentialManager;
import org.solneno.broker.webservice.services.util.engine.Receiver;
import org.solneno.broker.webservice.services.util.exception.InterfaceException;
import org.solneno.broker.webservice.services.util.registries.jobreg.QCGJobRegistry;
import org.solneno.broker.webservice.services.util.request.context.AuthorizationContext;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.common.UserJobsFilterType;
import org.solneno.broker.webservice.stubs.job_factory.ClusterInformationType;
import org.solneno.broker.webservice.stubs.job_factory.ComponentHealthStatusType;
import org.solneno.broker.webservice.stubs.job_factory.HealthStatusType;
import org.solneno.broker.webservice.stubs.job_factory.JobFactory;
import org.solneno.broker.webservice.stubs.job_factory.ResourceInformationType;
import org.solneno.broker.webservice.stubs.job_factory.ResourceType;
import org.solneno.broker.webservice.stubs.job_factory.ResourcesFilterType;
import org.solneno.broker.webservice.stubs.job_factory.ServiceHealthStatusType;

/**
 * Job Factory WS Resource Implementation 
 */
public class JobFactoryServiceImpl extends CommonServiceImpl implements JobFactory
{
    private Logger logger = Logger.getLogger(JobFactoryServiceImpl.class);

    /**
     * Perform Prolog for all Resources/Requests.
     * 
     * @throws InterfaceException
     *         in case of Prolog errors.
     */
    @Override
    protected void prolog() throws InterfaceException
    {
        // The base prolog runs first, then the request is authorized. Every public operation calls
        // this before any other work, so a failed authorization aborts the call before validation,
        // submission or registry access.
        super.prolog();

        // Authorize the request.
        RequestAuthorization.authorize( SecurityContext.create(null,null,null) );

    }// prolog
    
    /**
     * Request a Job creation.
     * 
     * @param jobDescription
     *        Job Description
     * @param type
     * 		  Job Description Type.
     * 
     * @return EPR of the created Job
     * 
     * @throws ExceptionType
     *         in case of internal error. 
     */
    @Override
    public EndpointReferenceType submitJob( DescriptionType jobDescription, DescriptionTypeType type ) throws RemoteException, ExceptionType
    {
        try
        {
            // Log arrival time for statistics.
            long arrivalTime = System.currentTimeMillis();
            
            // arrivalTime is taken before prolog, so the START_REQUEST time logged later includes
            // authorization and validation.
            this.prolog();
            
            
            // Validate the Description.
            DescriptionValidator.validate( jobDescription, type );
            
            // Get reference to the JobReceiver.
            JobReceiverInterface receiver = Receiver.getInterface();
            
            // Get reference to AuthorizationContext.
            AuthorizationContext secContext = AuthorizationContext.get( this.getRequestInformation() );
            
            // Process the Request... Actually start the whole process.
            SubmissionRequest submissionRequest = Interface2Broker.getSubmissionRequest( jobDescription, type );
            
            //Broker types conversion
            org.solneno.broker.types.AuthorizationContext authContext = Interface2Broker.convert( secContext );
            
            // The returned job id is the only link between the broker job, the EPR handed back and
            // the performance log entries.
            String jobId = receiver.submitJob( submissionRequest, authContext );  
            
            EndpointReferenceType epr = ServiceEPR.create(EPRConstant.Service.JOB, EPRConstant.Parameter.JobID, jobId);
            
            // epilog runs before the statistics are logged. If epilog throws, neither
            // START_REQUEST nor END_REQUEST is logged and the failure path runs instead.
            this.epilog(epr);

            // Performance statistics.
            PerfStatistics.log( jobId, PerfSpot.START_REQUEST, arrivalTime );
            // END_REQUEST is logged only after a successful submission, so a failed request leaves
            // no statistics entry for its job id.
            PerfStatistics.log( jobId, PerfSpot.END_REQUEST );            
            
        	return epr;
        }
        catch (Exception e)
        {
            // Every exception, including ExceptionType, is reported through failure and then
            // passed through InterfaceException.translate. The client never receives the raw
            // exception from this path.
            this.failure( e );
            throw InterfaceException.translate(e);
        }
    }
    
    /**
     * Get the current user's jobs' EPRs according to the filter requirements.
     * 
     * @param filter
     * 		  Job Filter
     * 
     * @return jobs' EPRs
     * 
     * @throws ExceptionType
     *         in case of internal error. 
     */
    @Override
    public EndpointReferenceType[] getJobs(JobsFilterType filter) throws RemoteException, ExceptionType
    {
    	try
    	{
    		this.prolog();

            // Get DN for implicitly authorization.
            String userDN = CredentialManager.getSubject();
            
            // Get JobRegistry Client.
            QCGJobRegistry registry = new QCGJobRegistry();
            
            // Get list of jobs according to the filter requirements.
            JobFilter jobFilter = Interface2Registry.convert(filter);
            // The caller's DN is set after the client filter is converted, with a full-equality
            // match. This ties the listing to the caller's own jobs.
            jobFilter.setUser(userDN, EqualType.FULL);
            // Only the identifier field is requested, since nothing but the id is needed to build
            // an EPR.
            jobFilter.setField(JobFilter.Field.IDENTIFIER);
            // Sorting by identifier ascending makes the EPR array order stable across calls.
            jobFilter.setOrder(JobFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
            String[] regJobs = registry.getJobsList( jobFilter );            
            
            // One EPR is built per job id, in the registry's order.
            EndpointReferenceType[] eprs = ServiceEPR.create(EPRConstant.Service.JOB, EPRConstant.Parameter.JobID, regJobs);
                        
            this.epilog( eprs );
            
    		return eprs;
    	}
    	catch (Exception e) 
    	{
    		this.failure( e );
            throw InterfaceException.translate(e);
		}
    }
    
    /**
     * Get jobs' EPRs according to the filter requirements. 
     * 
     * @param filter
     * 		  User Jobs Filter (user is DN)
     * 
     * @return jobs' EPRs
     * 
     * @throws ExceptionType
     *         in case of internal error. 
     */    
    @Override
    public EndpointReferenceType[] getUserJobs(UserJobsFilterType filter) throws RemoteException, ExceptionType 
    {
        try
        {
            this.prolog();

            // Get JobRegistry Client.
            QCGJobRegistry registry = new QCGJobRegistry();
            
            // Get list of jobs according to the filter requirements. 
            JobFilter jobFilter = Interface2Registry.convert(filter);
            // Unlike getJobs, no user is forced here; the DN comes from the client's
            // UserJobsFilterType, and access rests on the authorization done in prolog.
            jobFilter.setField(JobFilter.Field.IDENTIFIER);
            jobFilter.setOrder(JobFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
            String[] regJobs = registry.getJobsList( jobFilter );            

            EndpointReferenceType[] eprs = ServiceEPR.create(EPRConstant.Service.JOB, EPRConstant.Parameter.JobID, regJobs);
                     
            this.epilog( eprs );
            
            return eprs;
        }
        catch (Exception e) 
        {
            this.failure( e );
            throw InterfaceException.translate(e);
        }
    }
    
    /**
     * Perform job validation.
     * 
     * @param jobDescription
     * 		  Job Description
     * 
     * @param type
     *        Job Description Type
     *        
     * @throws ExceptionType
     *         in case of internal error. 
     */
    @Override
    public void testJobDescription(DescriptionType jobDescription, DescriptionTypeType type) throws RemoteException, ExceptionType
    {
        try
        {
            this.prolog();
            
            // Validate the job description.
            DescriptionValidator.validate( jobDescription, type );
            
            this.epilog();
        }
        catch (Exception e) 
        {
            this.failure( e );
            throw InterfaceException.translate(e);
        }
    }
    
    /**
     * Perform job translation.
     * 
     * @param jobDescription
     * 		  Job Description
     * 
     * @param type
     *        Job Description Type
     * 
     * @return Translated Job Description
     * 
     * @throws ExceptionType
     *         in case of internal error. 
     */
    @Override
    public DescriptionType translateJobDescription(DescriptionType jobDescription, DescriptionTypeType type) throws RemoteException, ExceptionType
    {
        try
        {
            this.prolog();
            
            // Translate the job description.
            String translatedDesc = Translator.translate( jobDescription, type );
            
            this.epilog( translatedDesc );
            
            // epilog sees the plain translated string, while the client gets it wrapped in a
            // DescriptionType.
            return new DescriptionType( translatedDesc );
        }
        catch (Exception e) 
        {
            this.failure( e );
            throw InterfaceException.translate(e);
        }        
    }
    
    /**
     * Get the list of available computational resources.
     * Only resources which meet requirements of the filter will be returned.
     * 
     * @param filter
     *        Resources Filter
     * 
     * @return available resources.
     * 
     * @throws ExceptionType
     *         in case of internal error. 
     */
    @Override
    public ResourceInformationType[] getResources(ResourcesFilterType filter) throws RemoteException, ExceptionType
    {
        try
        {
            this.prolog();
            
            // Get reference to the JobReceiver.
            JobReceiverInterface receiver = Receiver.getInterface();
            
            // Get reference to the AuthorizationContext.
            AuthorizationContext secContext = AuthorizationContext.get( this.getRequestInformation() );

            // Converts filter to internal types.
            ResourceFilter rFilter = Interface2Broker.convert(secContext, filter);
            
            // Get the Resources applicable according to the filter.
            ResourceProviderDefinition [] providers = receiver.getResources(rFilter);
            
            // Create a list for prepared Resources.
            List<ResourceInformationType> resources = new ArrayList<ResourceInformationType>();
            ResourceInformationType resource = null;
            
            // Process each entry.
            for (ResourceProviderDefinition provider : providers)
            {
                // A new object is made per provider, so entries already added to the list are
                // never overwritten through the reused variable.
                resource = new ResourceInformationType();
                Calendar calendar = new GregorianCalendar();
                // The provider time is taken as epoch milliseconds and exposed as a Calendar in
                // the default time zone.
                calendar.setTimeInMillis(provider.getTime());
                resource.setTime( calendar );
                resource.setId(provider.getId());
                resource.setNames(provider.getNames());
                // The provider type is upper-cased before the enum lookup, so a lower- or
                // mixed-case type still matches. A null type throws NullPointerException and fails
                // the whole listing, not just one entry.
                resource.setType( ResourceType.fromString( provider.getType().toUpperCase() ) );
                resource.setAddress(provider.getLocation());
                resource.setStorage(provider.getStorage());
                resource.setProperties(provider.getProperties());
                resource.setDn( provider.getDn() );
                resource.setInformation( new ClusterInformationType( provider.getResourceDescriptionDocument() ) );
                
                resources.add(resource);
            }
            
            // Finally, return the result!
            ResourceInformationType[] response = resources.toArray( new ResourceInformationType[0] );
            
            this.epilog(response);
            
            return response;
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            this.failure( e );
            throw InterfaceException.translate(e);
        }        
    }
    
    /**
     * Reports three components: WebService, BrokerEngine and DataBase. Each component's failure is
     * caught and recorded as its status. Only a failure in prolog or in assembling the result
     * reaches the outer catch.
     */
    @Override
    public ServiceHealthStatusType healthCheck() throws RemoteException, ExceptionType
    {
        try
        {
            this.prolog();
            
            // Create Service Status Object.
            ServiceHealthStatusType status = new ServiceHealthStatusType();
            // The timestamp marks the start of the check, not its end.
            status.setTimestamp( Calendar.getInstance() );
            
            // Container for Components Status.
            List<ComponentHealthStatusType> components = new ArrayList<ComponentHealthStatusType>();
            
            ComponentHealthStatusType component = null;
            
            // WebService Module.            
            try
            {
                component = new ComponentHealthStatusType();
                component.setName("WebService Module");
                component.setStatus( HealthStatusType.OK );
                component.setComment( QCGConfiguration.getParameter( ParameterName.SERVICE_VERSION ) );
            }
            catch (Exception e)
            {
                // A configuration read failure only downgrades this module to WARNING. The service
                // is evidently answering, so this is not treated as CRITICAL.
                component.setStatus( HealthStatusType.WARNING );
                component.setComment(e.getMessage());
            }
            finally
            {
                // Adding in finally puts each component in the list exactly once, whatever its
                // outcome.
                components.add(component);
            }
            
            // Broker Engine.
            try
            {
                component = new ComponentHealthStatusType();
                component.setName("BrokerEngine Module");
                
                // Get reference to the JobReceiver.
                JobReceiverInterface receiver = Receiver.getInterface();

                // Filter...
                ResourceFilter rFilter = new ResourceFilter();
                
                // Get the Resources applicable according to the filter.
                ResourceProviderDefinition [] providers = receiver.getResources(rFilter);
                
                List<String> names = new ArrayList<String>();
                for ( ResourceProviderDefinition provider : providers)
                {
                    // Only the first name of each provider is shown. A provider with an empty
                    // names array throws ArrayIndexOutOfBoundsException, which marks the whole
                    // engine CRITICAL.
                    names.add( provider.getNames()[0] );
                }
                
                component.setStatus( HealthStatusType.OK );
                // The list's toString gives e.g. "Available providers: [a, b]"; with no providers
                // the message is "Available providers: []" and the status is still OK.
                component.setComment("Available providers: " + names );                
                
            }
            catch (Exception e)
            {
                component.setStatus( HealthStatusType.CRITICAL );
                component.setComment(e.getMessage());
            }
            finally
            {
                components.add( component );
            }
            
            // Job Registry / DB Module.
            try
            {
                component = new ComponentHealthStatusType();
                component.setName("DataBase Module");

                // Get JobRegistry Client.
                QCGJobRegistry registry = new QCGJobRegistry();
                
                // Get list of jobs according to the filter requirements. 
                JobFilter jobFilter = new JobFilter();
                // Only jobs in the active database with ACTIVE status are counted. The query
                // doubles as a connectivity probe: any exception marks the module CRITICAL.
                jobFilter.setActiveDbOnly(true);
                jobFilter.setStatuses(new JobStatus[]{ JobStatus.ACTIVE });
                jobFilter.setField(JobFilter.Field.IDENTIFIER);
                jobFilter.setOrder(JobFilter.Field.IDENTIFIER, BaseFilter.SortOrder.ASC);
                String[] regJobs = registry.getJobsList( jobFilter );            
                
                component.setStatus( HealthStatusType.OK );
                // Only the count is reported, e.g. "Number of active jobs: 3".
                component.setComment("Number of active jobs: " + regJobs.length );
            }
            catch (Exception e)
            {
                component.setStatus( HealthStatusType.CRITICAL );
                component.setComment(e.getMessage());
            }
            finally
            {
                components.add( component );
            }
            
            // Get Status For the Whole Service.
            // OK if all components is ok
            // WARNING if at least one component has warn, but there is no critical
            // CRITICAL if at least one component has critical status.
            status.setStatus( HealthStatusType.OK );
            // Two separate passes, WARNING first and CRITICAL second, let CRITICAL win regardless
            // of component order. For example, [OK, CRITICAL, WARNING] gives CRITICAL. A single
            // combined loop would let a later WARNING downgrade an earlier CRITICAL.
            for (ComponentHealthStatusType comp : components)
                if ( comp.getStatus().equals( HealthStatusType.WARNING ) )
                    status.setStatus( HealthStatusType.WARNING );
            
            for (ComponentHealthStatusType comp : components)
                if ( comp.getStatus().equals( HealthStatusType.CRITICAL ) )
                    status.setStatus( HealthStatusType.CRITICAL );
                    
            // Components keep the fixed order in which they were checked.
            status.setComponents( components.toArray( new ComponentHealthStatusType[0] ) );
            
            this.epilog( status );
            
            return status;
        }
        catch (Exception e)
        {            
            e.printStackTrace();
            this.failure( e );
            throw InterfaceException.translate(e);
        }
    }
    
}
