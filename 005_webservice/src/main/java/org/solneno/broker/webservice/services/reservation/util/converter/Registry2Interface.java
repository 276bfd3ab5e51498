/*
 * Builds the web-service view of a reservation from its registry record and allocations.
 * Description types and statuses are mapped by passing the broker enum constant's name to the
 * stub's fromValue, so both enums must use matching names. The time interval, slot total, in-use
 * flag and per-host allocation entries depend on allocations and are filled only when at least one
 * exists. Otherwise the slot count stays 0, in-use stays false, and the interval and allocation
 * list are left unset.
 */
package org.solneno.broker.webservice.services.reservation.util.converter;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.Allocation;
import org.solneno.broker.jobreg.Reservation;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.ReservationStatus;
import org.solneno.broker.webservice.services.util.converter.Common2Interface;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.NodeType;
import org.solneno.broker.webservice.stubs.common.TimeSlotType;
import org.solneno.broker.webservice.stubs.reservation.AllocationType;
import org.solneno.broker.webservice.stubs.reservation.ReservationInformationType;
import org.solneno.broker.webservice.stubs.reservation.ReservationStatusType;

public class Registry2Interface extends Common2Interface {
	private static Logger logger = Logger.getLogger( Registry2Interface.class );   
	
    public static ReservationInformationType convert( Reservation reservation, Allocation [] allocations ) {
    	ReservationInformationType information = new ReservationInformationType();
    	information.setUserDN( reservation.getUserDn() );
    	DescriptionInformationType descriptionType = new DescriptionInformationType();
    	descriptionType.setUserDescriptionType(  DescriptionTypeType.fromValue( JobDescriptionType.fromTypeCode( reservation.getUserDescriptionType() ).name() ) );
    	descriptionType.setUserDescription( new DescriptionType( reservation.getUserDescription() ) );
    	descriptionType.setQcgDescription( new DescriptionType( reservation.getDescription() ) );
    	information.setDescription( descriptionType );
    	information.setSubmissionTime( getCalendarTime( reservation.getSubmissionTime() ) );
    	information.setStatusDescription( reservation.getStatusDescription() );
    	information.setSlotsCount( 0 );
    	information.setInUse( false );
    	// The initial status comes from the stored status code alone. Below, it may be refined
    	// from the first allocation.
    	information.setStatus( ReservationStatusType.fromValue( ReservationStatus.fromStatusCode( reservation.getStatus() ).name() ) );
    	if ( ( allocations != null ) && ( allocations.length != 0 ) ) {
    		TimeSlotType timeInterval = new TimeSlotType();
    		// The time interval is taken from the first allocation only.
    		timeInterval.setStart( getCalendarTime( allocations[ 0 ].getStarts() ) );
    		timeInterval.setEnd( getCalendarTime( allocations[ 0 ].getEnds() ) );
    		information.setTimeInterval( timeInterval );
        	information.setStatus( ReservationStatusType.fromValue( ReservationStatus.fromStatusCode( reservation.getStatus() ).name() ) );
        	// Only a RESERVED reservation is refined. An active first allocation gives ACTIVE, and
        	// a finished one gives FINISHED; when both flags are set, FINISHED wins because it is
        	// checked last.
        	if ( ReservationStatus.fromStatusCode( reservation.getStatus() ) == ReservationStatus.RESERVED ) {
	    		if ( allocations[ 0 ].isActive() )
	    			information.setStatus( ReservationStatusType.ACTIVE );
	    		if ( allocations[ 0 ].isFinished() )
	    			information.setStatus( ReservationStatusType.FINISHED );
        	}
    		AllocationType [] resAllocations = new AllocationType[ allocations.length ];
    		for (int iLoop = 0; iLoop < allocations.length; iLoop++)  {
    			Allocation allocation = allocations[ iLoop ];
    			// The in-use flag becomes true once any allocation reports an in-use count above
    			// zero, and it is never reset within the loop.
    			if  (  ( information.isInUse() == false ) && ( allocation.getInUse() > 0 ) ) 
    				information.setInUse( true );
    			// Slots are summed over all allocations; for example, allocations of 4 and 2 slots
    			// give a total of 6.
    			information.setSlotsCount( information.getSlotsCount() + allocation.getSlots() );
    			AllocationType resAllocation = new AllocationType();
    			resAllocation.setHostName(  allocation.getHostname() );
    			resAllocation.setLocalReservationId( allocation.getLocalId() );
    			resAllocation.setProcessesGroupId( allocation.getGroupId() );
    			resAllocation.setSlotsCount( allocation.getSlots() );
    			resAllocation.setNodes( convertNodes( allocation.getNodes() ) );
    			resAllocations[ iLoop ] = resAllocation;
    		} // for(iLoop)
    		information.setAllocation( resAllocations );
    	} // if(allocations != null)
    	return( information );
    } // convert() 
    
    /**
     * Parses a node list whose entries are separated by ";" and written as name:slots; for
     * example, "n1:4;n2:2" gives node n1 with 4 slots and node n2 with 2. A null line gives a null
     * array. An entry without ":" throws ArrayIndexOutOfBoundsException, and a non-numeric count
     * throws NumberFormatException.
     */
    private static NodeType[] convertNodes(String nodesLine) {
    	NodeType [] nodes = null;
    	if ( nodesLine != null ) {
    		String [] nodesTokens = nodesLine.split( ";" );
    		nodes = new NodeType[ nodesTokens.length ];
    		for (int iLoop = 0; iLoop < nodesTokens.length; iLoop++) {
    			String [] nodeTokens = nodesTokens[ iLoop ].split( ":" );
    			NodeType  node = new NodeType();
    			node.set_value( nodeTokens[ 0 ] );
    			node.setSlotsCount( Integer.parseInt( nodeTokens[ 1 ] ) );
    			nodes[ iLoop ] = node;
    		} // for(iLoop)
    	} // if(nodesLine != null)
    	return( nodes );
    } // convertNodes()    
    
} // class Registry2Interface
