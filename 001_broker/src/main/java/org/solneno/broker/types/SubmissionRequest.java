package org.solneno.broker.types;

import java.io.Serializable;

import org.solneno.broker.shared.constants.JobDescriptionType;

/**
 * Job or reservation submission sent to the broker: the user's own description with its type, and
 * the same description translated to the QCG job description the broker parses.
 */
public class SubmissionRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**description as the user sent it*/
	protected String userDescription;
	/**format of the user's description*/
	protected JobDescriptionType userDescriptionType;
	/**QCG job description*/
	protected String grmsDescription;
	
	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public JobDescriptionType getUserDescriptionType() {
		return userDescriptionType;
	}

	public void setUserDescriptionType(JobDescriptionType userDescriptionType) {
		this.userDescriptionType = userDescriptionType;
	}

	public String getGrmsDescription() {
		return grmsDescription;
	}

	public void setGrmsDescription(String grmsDescription) {
		this.grmsDescription = grmsDescription;
	}
}
