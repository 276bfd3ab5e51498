package org.solneno.broker.webservice.services.util.authorization.engine.wrapper;

import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.solneno.broker.schemas.webservice.authorization.ConditionType;
import org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeActionType;
import org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeType;

public class AuthorizationConditionPart {
	
	private static Logger logger = Logger.getLogger(AuthorizationConditionPart.class);	
	
	private ConditionType conditionPart  = null;
	
	public AuthorizationConditionPart(ConditionType conditionPart){
		this.conditionPart = conditionPart;
	}

	/**
	 * A missing or disabled part, or a null value, is neutral: true under AND, false otherwise.
	 * Names are compared exactly. Example: with INCLUDE and names {a,b}, value a gives true and
	 * value c gives false; EXCLUDE flips both results.
	 */
	public boolean meet(String value, ConditionTypeType condition){
				
		if((this.conditionPart == null)||(!this.conditionPart.isEnabled())||(value==null))
			return (condition.equals(ConditionTypeType.AND));
			
		Enumeration<String> names = this.conditionPart.enumerateName();
		
		while(names.hasMoreElements()){
			String name = names.nextElement();
			if(name.equals(value)){
				// if value is included means is Ok
				// if excluded means is NOT Ok
				return this.conditionPart.getAction().equals(ConditionTypeActionType.INCLUDE);
			}
		}
		
		// if value is included means is NOT Ok
		// if excluded means is Ok
		return(!this.conditionPart.getAction().equals(ConditionTypeActionType.INCLUDE));
	}
}
