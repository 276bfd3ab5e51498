package org.solneno.broker.jobreg;

import java.util.Random;
import java.util.logging.Logger;

/**
 * Class storing information about Reservation.
 * Class implements {@link Comparable} interface.
 */
public class Reservation implements Comparable<Reservation>
{
	private static Logger logger = Logger.getLogger(Reservation.class.getName());
	//generator for unique reservation id string
	private static Random generator=new Random();

	/**
	 * ID of a reservation.
	 */
	private String reservationId;
	
	/**
	 * real JSDL description of Reservation job.
	 */
	private String description;
	
	/**
	 * user description of Reservation
	 */
	private String userDescription;
	
	/**
	 * type of userDescription.
	 */
	private int userDescriptionType;

	/**
	 * user DN of the client who submited this reservation.
	 */
	private String userDn;
	/**
	 * this is a time when reservation was submited.
	 */
	private long	submissionTime;
	
	
	/**
	 * simple text note about job
	 */
	private String note;
	
	/**
	 * status code of reservation.
	 */
	private int status;
	
	/**
	 * text description of Reservation status.
	 */
	private String statusDescription;
	
	/**
	 * Database field.
	 */
	private int dbId;
	
	//obvious getters and setters
	
	public String getReservationId()
	{
		return reservationId;
	}

	public void setReservationId(String reservationId)
	{
		this.reservationId = reservationId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getUserDescription()
	{
		return userDescription;
	}

	public void setUserDescription(String userDescription)
	{
		this.userDescription = userDescription;
	}
	
	public int getUserDescriptionType()
	{
		return userDescriptionType;
	}

	public void setUserDescriptionType(int userDescriptionType)
	{
		this.userDescriptionType = userDescriptionType;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		// Kept as a raw int, with no conversion to a status object, unlike in JobInfo.
		this.status = status;
	}

	public String getStatusDescription()
	{
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription)
	{
		this.statusDescription = statusDescription;
	}

	public String getUserDn()
	{
		return userDn;
	}
	
	public void setUserDn(String userDn)
	{
		this.userDn = userDn;
	}

	public String getNote() { return note; }
	
	public void setNote(String note)
	{
		this.note = note;
	}

	public long getSubmissionTime()
	{
		return submissionTime;
	}

	public void setSubmissionTime(long submissionTime)
	{
		this.submissionTime = submissionTime;
	}

	public int getDbId()
	{
		return dbId;
	}

	public void setDbId(int dbId)
	{
		this.dbId = dbId;
	}
	
	/**
	 * <pre>
	 * Method generating Reservation ID string.
	 * Method generates reservation id of form:
	 * R[current time in long format]_[appId]_[4 random decimal numbers]
	 * </pre>
	 * 
	 * @param appId appId string to used
	 * @return new reservation ID string.
	 */
	public static String generateReservationId(String appId)
	{
		// Example: time 1234567890123, appId "app1" and digits 0,4,2,7 give
		// "R1234567890123_app1_0427".
		String rId=Long.toString(System.currentTimeMillis());
		String rand="";
		for (int i=0;i<4;i++)
		{
			// Each digit is 0-9 and leading zeros are kept, so the suffix is always four
			// characters out of 10000 combinations.
			int k=generator.nextInt(10);
			String st=Integer.toString(k);
			rand=rand+st;
		}
		// build reservationId
		rId=	"R"+rId+"_"+appId+"_"+rand;

		return rId;
	}
	
	
	/**
	 * Method implemented in {@link Comparable} interface, allowing ordered storage of {@link Reservation} objects.
	 */
	@Override
	public int compareTo(Reservation o) 
	{
		// Plain string order. Because the id starts with the time, ids with equally long
		// timestamps sort by creation time first and then by appId.
		return getReservationId().compareTo(o.getReservationId());
	}

}
