/*
 * Decides whether one policy condition matches a request. It tests the context's operation, user,
 * project and job id against the condition's four parts and combines the results with AND or OR,
 * as the condition's type says.
 */
package org.solneno.broker.webservice.services.util.authorization.engine.wrapper;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.Condition;
import org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeType;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;

public class AuthorizationCondition {
	
	private static Logger logger = Logger.getLogger(AuthorizationCondition.class);	
	private Condition condition  = null;
	
	public AuthorizationCondition(Condition condition){
		this.condition = condition;
	}

	public boolean meet(SecurityContext secContext){
		
		// A disabled condition never matches, whatever its parts say.
		if(!this.condition.isEnabled())
			return false;
		
		AuthorizationConditionPart operationPart = new AuthorizationConditionPart(this.condition.getOperation());
		AuthorizationConditionPart userPart      = new AuthorizationConditionPart(this.condition.getUser());
		AuthorizationConditionPart projectPart   = new AuthorizationConditionPart(this.condition.getProject());
		AuthorizationConditionPart jobPart       = new AuthorizationConditionPart(this.condition.getJob());
		
		// The type is also passed to each part, so a missing or disabled part, or a null context
		// value, counts as true under AND and false under OR, leaving the other parts to decide.
		if(this.condition.getType().equals(ConditionTypeType.AND)){
			return(operationPart.meet(secContext.getOperation(),  this.condition.getType()) && 
				   userPart.meet(secContext.getUser(),  this.condition.getType()) &&
				   projectPart.meet(secContext.getProject(), this.condition.getType()) &&
				   jobPart.meet(secContext.getJobId(), this.condition.getType()));
		}else{
			return(operationPart.meet(secContext.getOperation(), this.condition.getType()) || 
				   userPart.meet(secContext.getUser(), this.condition.getType()) ||
				   projectPart.meet(secContext.getProject(), this.condition.getType()) ||
				   jobPart.meet(secContext.getJobId(), this.condition.getType()));	
		}		
	}
}
