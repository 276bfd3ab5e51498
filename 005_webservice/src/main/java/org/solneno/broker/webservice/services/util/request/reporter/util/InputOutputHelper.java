/*
 * Turns request inputs and outputs into readable report text by adding two conversions to
 * ObjectHelper. A StringValueHolderType becomes its wrapped value, and an EndpointReferenceType
 * becomes formatted XML text. Other types fall through to the parent's Calendar rule.
 */
package org.solneno.broker.webservice.services.util.request.reporter.util;

import org.apache.log4j.Logger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.util.addressing.EPRConverter;
import org.solneno.broker.webservice.api.utils.xml.XMLFormater;
import org.solneno.broker.webservice.stubs.common.StringValueHolderType;

public class InputOutputHelper extends ObjectHelper{
	//---Logger---//
	private static Logger logger = Logger.getLogger(InputOutputHelper.class);

	@Override
	protected Object convert(Object object){
		//ExceptionType => may throw exception
		try{
			if(StringValueHolderType.class.isInstance(object)){
				return ((StringValueHolderType)object).getValue();
			}
			else if(EndpointReferenceType.class.isInstance(object)){
				// The endpoint reference is first serialized to a string and then reformatted; an
				// exception from either step lands in the catch below.
				return XMLFormater.format(EPRConverter.EPR2String((EndpointReferenceType) object));
			}
		}
		//anyException => conversion failed
		catch (Exception e) {
			logger.error("Failed to convert output object: " + e);
			// The marker is a String, so marshall prints it as it is instead of reflecting over
			// it.
			return "ERROR_IN_CONVERSION";
		}
		//return object with ancestors conversion
		return super.convert(object);
	}
}
