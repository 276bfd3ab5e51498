/*
 * Creates, inspects and cancels advance reservations on a QCG advance-reservation web service. The
 * public create overloads build an ARES reservation document and pass it to the core create. That
 * method calls createReservation, getReservationStatus and getReservationDocument on one stub,
 * then turns the answers into a scheduling-plan Reservation holding the provider EPR, the local id
 * and per-host node counts. If any step after creation fails, the new reservation is terminated
 * before a ReservationException is thrown. cancel calls terminateReservation on a stub bound to
 * the reservation EPR, and hands failures to a FailedCanceledReservationManager. init can replace
 * the default stub timeout, which every stub built afterwards uses.
 */
package org.solneno.broker.scheduling.PLGrid.modules.reservations;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

import org.apache.axis.types.Name;
import org.apache.axis.types.NonNegativeInteger;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.SecurityContext;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.QcgResourceProvider;
import org.solneno.broker.schemas.schedulingplan.Identifiers;
import org.solneno.broker.schemas.schedulingplan.Node;
import org.solneno.broker.schemas.schedulingplan.Nodes;
import org.solneno.broker.schemas.schedulingplan.Reservation;
import org.solneno.broker.schemas.schedulingplan.types.ReservationType;
import org.solneno.broker.services.qcg.ares.stub.AdvanceReservationStub;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.util.addressing.EPRConverter;
import org.solneno.broker.webservice.api.QCGException;
import org.solneno.broker.webservice.api.utils.xml.XMLFormater;
import org.solneno.computing.webservice.stubs.ardl.ARDLReservationDefinition_Type;
import org.solneno.computing.webservice.stubs.ardl.ARDLReservationDescription_Type;
import org.solneno.computing.webservice.stubs.ardl.ARDLReservationIdentification_Type;
import org.solneno.computing.webservice.stubs.ardl.ARDLResources_Type;
import org.solneno.computing.webservice.stubs.ardl.ARDLTimeWindow_Type;
import org.solneno.computing.webservice.stubs.ares.ARESReservationDocumentType;
import org.solneno.computing.webservice.stubs.ares.ARESReservedHost_Type;
import org.solneno.computing.webservice.stubs.ares.CreateReservationType;
import org.solneno.computing.webservice.stubs.ares.GetReservationDocumentResponseType;
import org.solneno.computing.webservice.stubs.ares.GetReservationDocumentType;
import org.solneno.computing.webservice.stubs.ares.GetReservationStatusResponseType;
import org.solneno.computing.webservice.stubs.ares.GetReservationStatusType;
import org.solneno.computing.webservice.stubs.ares.QCGComputingAdvanceReservationAddressingLocator;
import org.solneno.computing.webservice.stubs.ares.QCGComputingAdvanceReservationPortType;
import org.solneno.computing.webservice.stubs.ares.TerminateReservationType;

/**
 * A new stub is built for every service call, each carrying the broker credential and the current
 * timeout; timeout is the only field that changes after construction.
 */
public class QcgReservationManager implements ReservationManager {
	
	private static Log log = LogFactory.getLog(QcgReservationManager.class);
	
	private final QCGComputingAdvanceReservationAddressingLocator locator = new QCGComputingAdvanceReservationAddressingLocator();
	
	/**
	 * Property read by init; its value is taken as milliseconds and passed to every stub's
	 * setTimeout.
	 */
	private static final String PROP_KEY_STUB_TIMEOUT="reservationManager.stubTimeout_ms";
	
	/**
	 * Default of 120000 ms, kept when the property is absent or is not an integer.
	 */
	private int timeout = 2*60*1000; // 2 minutes
	
	
	/**
	 * Collects reservation EPRs whose termination failed in cancel(EndpointReferenceType); it is
	 * built with this manager as its argument and configured from the same properties in init.
	 */
	private final FailedCanceledReservationManager failedCanceledReservationManager = new FailedCanceledReservationManager(this);
	
	@Override
	public void init(Properties props) {
		// Set configurations
		try {
			// A missing key yields null and parseInt throws, so the empty catch keeps the default;
			// for example "30000" gives a 30-second stub timeout.
			timeout = Integer.parseInt(props.getProperty(PROP_KEY_STUB_TIMEOUT));
		} catch (Exception e) {
			// have default value
		}
		failedCanceledReservationManager.init(props);
	}
	
	@Override
	public void cancel(Reservation reservation) throws IllegalArgumentException, ReservationException {
    	// retreive EPR
    	{
	    	EndpointReferenceType epr;
	      	try {
	      		// The provider id holds the EPR in the string form that create stores through
	      		// EPR2String, so String2EPR reverses it.
	      		String epr2string = reservation.getIdentifiers().getProviderId();
				epr = org.solneno.broker.util.addressing.EPRConverter.String2EPR(epr2string);
				// A null conversion is turned into an exception so it is reported as
				// IllegalArgumentException, just like a parse failure.
				if (epr == null) throw new NullPointerException("epr");
			} catch (Exception e) {
				throw new IllegalArgumentException("Could not retreive EPR from Reservation", e);
			}
			// Called outside the try, so a ReservationException from termination reaches the
			// caller unchanged instead of being wrapped as IllegalArgumentException.
			cancel(epr);
    	}
	}
	@Override
	public void cancel(EndpointReferenceType epr) throws ReservationException {
		try {
	    	log.debug("Cancelling "+epr.toString());
    		// The stub is addressed by the reservation EPR itself, not by a provider URL.
    		QCGComputingAdvanceReservationPortType qcg = getQcgCompInterface(epr);
    		qcg.terminateReservation(new TerminateReservationType( epr, null));
    		log.debug("Cancelled "+epr.toString());
    	} catch (Exception e) {
    		log.error("Could not terminate reservation", e);
    		// The EPR is recorded before rethrowing, so the failed-cancel manager keeps it while
    		// the caller still gets the error.
    		failedCanceledReservationManager.addFailedEPR(epr, e);
    		throw new ReservationException(e);
    	}
	}
	
	/**
	 * Formats only the calendar date, without time of day, and is used only in trace logs of the
	 * reservation window.
	 */
	private String displayDate(Calendar cal) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String formatted = format.format(cal.getTime());
		return formatted;
	}
	
	/**
	 * Core create, shared by both public overloads. It returns a SYSTEM reservation built from the
	 * service's status and document answers, or throws ReservationException after terminating any
	 * reservation it already made.
	 */
	public Reservation create(ResourceProvider resourceProvider, ARESReservationDocumentType aresDoc) throws IllegalArgumentException, ReservationException {
		long start = 0L; // for performance benchmarking
		long end = 0L;	// for performance benchmarking
		
		// The cast below is needed because the stub is built from the provider's location.
		if (!(resourceProvider instanceof QcgResourceProvider)) throw new IllegalArgumentException("This reservation manager supports only QcgResourceProvider");
		
  		QcgResourceProvider provider = (QcgResourceProvider) resourceProvider;
		ARDLReservationDescription_Type ardlDesc = aresDoc.getReservationDefinition().getReservationDescription();
		// This is the "jobId:taskId" text set by createARESDocument, used here only for logging.
		String task = ardlDesc.getReservationIdentification().getDescription();
		log.trace("Reservation for: "+task);
		log.trace("Reservation on: "+provider);
		log.trace("ReservationTime.Start: "+displayDate(ardlDesc.getTimeWindow().getStartTime()) );
		log.trace("ReservationTime.End: "+displayDate(ardlDesc.getTimeWindow().getEndTime()) );
		QCGComputingAdvanceReservationPortType qcg = null;
		EndpointReferenceType epr = null;
		GetReservationStatusResponseType status = null;
		GetReservationDocumentResponseType document = null;
		String epr2string = null;
		try {
    		qcg = getQcgCompInterface(provider);
			
    		//***********************
    		// Create Reservation
    		//***********************
    		start = System.currentTimeMillis();
    		CreateReservationType reservationRequest = new CreateReservationType(aresDoc, null);
    		// From this point a reservation exists on the service, so every later failure must
    		// reach the catch block that terminates it.
    		epr = qcg.createReservation(reservationRequest).getReservationIdentifier();
    		end = System.currentTimeMillis();
    		log.trace("Reservation created in: "+new Duration(end-start));
    		
    		//***********************
    		// Get reservation status
    		//***********************
    		start = System.currentTimeMillis();
    		GetReservationStatusType statusRequest = new GetReservationStatusType(epr, null);
    		status = qcg.getReservationStatus(statusRequest);
    		log.trace("Got reservation status");
    		end = System.currentTimeMillis();
    		log.trace("Reservation status obtained in: "+new Duration(end-start));
    		
    		//***********************
    		// Get reservation document
    		//***********************
    		start = System.currentTimeMillis();
    		GetReservationDocumentType documentRequest = new GetReservationDocumentType(epr, null);
    		document = qcg.getReservationDocument(documentRequest);
    		end = System.currentTimeMillis();
    		log.trace("Reservation Document obtained in: "+new Duration(end-start));
    		
    		//***********************
    		// Check: start
    		//***********************
    		epr2string = EPRConverter.EPR2String(epr);
    		if (status==null) throw new NullPointerException("status");
    		if (document==null) throw new NullPointerException("document");
    		if (epr2string==null) throw new NullPointerException("epr2string");
			if (status.getReservationStatus().getReservedHost()==null) throw new NullPointerException("reservedHosts");
    		//***********************
    		// Check: end
    		//***********************
		} catch (Exception e) {
			if (log.isTraceEnabled()) {
				log.trace("Failed to create reservation", e);
			} else {
				log.debug("Failed to create reservation on "+provider+" for "+task+" : "+e);
			}
			
    		//***********************
    		// Terminate Reservation
    		//***********************
    		if ((qcg!=null) && (epr!=null)) {
    			try {
    				start = System.currentTimeMillis();
					TerminateReservationType tr = new TerminateReservationType( epr, null);
					qcg.terminateReservation(tr);
					end = System.currentTimeMillis();
					log.trace("Reservation terminated in: "+new Duration(end - start));
    			} catch (Throwable t) {
    				log.error("Failed to terminate reservations: ", t);
    			}
    		}

    		// Report error
			throw new ReservationException(e);
		}
		
		//***********************
		// Construct response
		//***********************		
		log.debug("Reservaton sucessfuly created on "+provider);
		Identifiers ids = new Identifiers();
		ids.setProviderId(epr2string);
		ids.setLocalId(document.getLocalReservationId());
		
		int realCpus = 0;
		Nodes nodes = new Nodes();
		// Each reserved host reported in the status becomes one Node named by its host name.
		for (ARESReservedHost_Type host : status.getReservationStatus().getReservedHost()) {
			int reserved = 0;
			try {
				// A missing slot count throws here; the catch leaves reserved at 0, which the step
				// below raises to 1.
				int reservedOnHost = host.getReservedSlotsCount().intValue(); 
				reserved = reservedOnHost;
				realCpus += reservedOnHost;
			} catch (Throwable t) { 
				log.error(t);
			}
			// Every node gets a count of at least 1: a host reporting 4 slots gets 4, and one
			// reporting 0 or no count gets 1.
			if (reserved==0) {
				log.debug("reserved==0; reserved=1");
						reserved=1;
			}
			Node node = new Node();
			node.setContent(host.getHostName());
			node.setCount(reserved);
			nodes.addNode(node);
		}
		
		Reservation reservation = new Reservation();
		reservation.setType(ReservationType.SYSTEM);
		reservation.setIdentifiers(ids);
		reservation.setNodes(nodes);

		return reservation;
	}

	@Override
	public Reservation create(ResourceProvider resourceProvider, DateTime start, DateTime stop, int cpus, boolean isBestEffort, double memory, ScheduledTask task) throws IllegalArgumentException, ReservationException {
		// The security context is taken from the task; the document asks for a plain slot count,
		// or for best effort.
		ARESReservationDocumentType aresDoc = createARESDocument(start, stop, task, isBestEffort, cpus, memory, task.secContext);
		Reservation reservation = create(resourceProvider, aresDoc);
		return reservation;
	}
	
	@Override
	public Reservation create(ResourceProvider resourceProvider, DateTime start, DateTime stop, int nodes, int ppn, double memory, ScheduledTask task) throws IllegalArgumentException, ReservationException {
		// The document asks for nodes times slots per node instead of a total slot count.
		ARESReservationDocumentType aresDoc = createARESDocument(start, stop, task, nodes, ppn, memory, task.secContext);
		Reservation reservation = create(resourceProvider, aresDoc);
		return reservation;
	}
	
	
	// AUXILLIARY FUNCTIONS
    protected QCGComputingAdvanceReservationPortType getQcgCompInterface(ResourceProvider provider) throws QCGException, ServiceException {
    	try {
			log.trace("get qcg interface using provider location: "+provider.getLocation());
	    	AdvanceReservationStub qcg = new AdvanceReservationStub( new URL( provider.getLocation() ) );
	    	qcg.setCredential(BrokerCredential.getCredential());
	    	qcg.setHostAuthorization(null);
	    	qcg.setTimeout(timeout);
	    	return qcg;
		} catch (MalformedURLException e) {
			throw new QCGException(e);
		}    	
    }
    
    /**
     * Builds a stub bound to an existing reservation's EPR, used for cancellation.
     */
    protected QCGComputingAdvanceReservationPortType getQcgCompInterface(EndpointReferenceType epr) throws QCGException {
    	log.trace("get smoa interface using epr: "+epr.toString());
    	AdvanceReservationStub qcg = new AdvanceReservationStub();
    	qcg.setEndpointReference(epr);
    	qcg.setCredential(BrokerCredential.getCredential());
    	qcg.setHostAuthorization(null);
    	qcg.setTimeout(timeout);
    	return qcg;
    }
    
	/**
	 * Builds the shared base of the ARES document: the time window, the identification text, the
	 * optional project and the user DN. Resource counts are added by the two overloads below.
	 */
	protected ARESReservationDocumentType createARESDocument(DateTime startTime, DateTime endTime, ScheduledTask task, SecurityContext secContext) {
		// Building ARES/ARDL
		log.trace("Building ARES/ARDL for: "+secContext);
		ARDLReservationDescription_Type ardlDesc = new ARDLReservationDescription_Type();
		
		// Start Time
		ARDLTimeWindow_Type timeWindow = new ARDLTimeWindow_Type();
		// With a null locale, Joda's toCalendar uses the default locale; the calendar keeps the
		// DateTime's time zone.
		timeWindow.setStartTime( startTime.toCalendar(null) ); 
		timeWindow.setEndTime( endTime.toCalendar(null) ); 
		timeWindow.setOpen(false);
		timeWindow.setStrict(true);
		ardlDesc.setTimeWindow(timeWindow);
		
		// Reservation ID
		ARDLReservationIdentification_Type reservationID = new ARDLReservationIdentification_Type();
		// For example job "j1" and task "t3" give the description "j1:t3".
		String desc = task.jobId+":"+task.taskId;
		reservationID.setDescription(desc);
		ardlDesc.setReservationIdentification(reservationID);
		
		// project name
		if (secContext.getProject()!=null) {
			Name name = new Name( secContext.getProject() );
			reservationID.setProject( new Name[] { name } );
		}
		
		// user name
        ARDLResources_Type resources = new ARDLResources_Type();
        resources.setUserName(secContext.getUserDn());
        ardlDesc.setResources(resources);
		
		ARDLReservationDefinition_Type ardlDef = new ARDLReservationDefinition_Type( ardlDesc, null, null );
		return new ARESReservationDocumentType(ardlDef, null);
	}
	
	protected ARESReservationDocumentType createARESDocument(DateTime startTime, DateTime endTime, ScheduledTask task, boolean isBestEffort, int cpuCount, double memory, SecurityContext secContext) {
		ARESReservationDocumentType doc = createARESDocument(startTime, endTime, task, secContext);
		ARDLResources_Type resources = doc.getReservationDefinition().getReservationDescription().getResources();
		
		// Best effort asks for 1 guaranteed slot plus cpuCount-1 additional ones; for example
		// cpuCount 8 gives 1 and 7. A cpuCount below 1 produces a negative string that
		// NonNegativeInteger rejects, and that exception is not caught here.
		if (isBestEffort) {
			resources.setReservedSlotsCount(new org.apache.axis.types.NonNegativeInteger("1"));
			resources.setAdditionalReservedSlotsCount( new org.apache.axis.types.NonNegativeInteger( String.valueOf(cpuCount-1) ));
		} else {
			resources.setReservedSlotsCount(new org.apache.axis.types.NonNegativeInteger(String.valueOf(cpuCount)));
		}
		// set memory requirements
		if (memory>0) {	
			try {
				// Memory is split evenly per slot and truncated: 16000 over 8 slots gives 2000,
				// and 1000 over 3 gives 333. A conversion failure is only logged, and no memory is
				// set.
				org.apache.axis.types.NonNegativeInteger individualPhysicalMemory = new org.apache.axis.types.NonNegativeInteger(Integer.toString((int) (memory / cpuCount)));
				resources.setIndividualPhysicalMemory(individualPhysicalMemory);
			} catch (Exception e) {
				log.error("Failed to set memory requirement: "+e.getMessage());
			}
		}
		
		log.trace(" ARES = "+ARES2String(doc, true));
		return doc;
	}
	
	protected ARESReservationDocumentType createARESDocument(DateTime startTime, DateTime endTime, ScheduledTask task, int nodes, int ppn, double memory, SecurityContext secContext) {
		ARESReservationDocumentType doc = createARESDocument(startTime, endTime, task, secContext); // generate document first
		ARDLResources_Type resources = doc.getReservationDefinition().getReservationDescription().getResources();
		
		resources.setReservedNodesCount(new org.apache.axis.types.NonNegativeInteger(String.valueOf(nodes)));
		resources.setReservedSlotsPerNode(new org.apache.axis.types.NonNegativeInteger(String.valueOf(ppn)));
		// set memory requirements
		if (memory>0) {	
			try {
				// Memory is divided across all slots: 16000 over 4 nodes with 2 slots each gives
				// 2000.
				org.apache.axis.types.NonNegativeInteger individualPhysicalMemory = new org.apache.axis.types.NonNegativeInteger(Integer.toString((int) (memory / (nodes * ppn))));
				resources.setIndividualPhysicalMemory(individualPhysicalMemory);
			} catch (Exception e) {
				log.error("Failed to set memory requirement: "+e.getMessage());
			}
		}
		
		log.trace(" ARES = "+ARES2String(doc, true));
		return doc;
	}
	
	/**
	 * Serializes with the Axis type description of the ARES document. On any error it returns the
	 * exception text instead, so the trace logging that calls it never throws.
	 */
	protected String ARES2String(ARESReservationDocumentType doc, boolean format) {
		try {
			String sDoc = ObjectSerializer.toString(doc, ARESReservationDocumentType.getTypeDesc().getXmlType());
			if (format) sDoc = XMLFormater.format(sDoc);
			return sDoc;
		} catch (Exception e) {
			return e.toString();
		}
	}

}
