/*
 * Dumps an object graph as indented text for logging. toString starts marshall, which passes each
 * value through the overridable convert. It prints nulls, strings and boxed primitives directly,
 * lists short arrays element by element, and reflects over the public no-argument instance getters
 * of other objects. Subclasses change the output only by overriding convert.
 */
package org.solneno.broker.webservice.services.util.request.reporter.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class ObjectHelper {
	//---Logger---//
	private static Logger logger = Logger.getLogger(ObjectHelper.class);

	//size limit
	private static final int ARRAY_SIZE_LIMIT = 5;

	//forbidden methods
	private static List<String> forbidden = new ArrayList<String>();
	static{
		// getClass passes the getter test on every object, so it is excluded by name.
		forbidden.add("getClass");
	}

	public String toString(Object object){
		StringBuilder sbuilder = new StringBuilder();
		marshall(object,sbuilder,"");
		return sbuilder.toString();
	}

	private void marshall(Object object, StringBuilder sbuilder, String indent){
		try{
			object = convert(object);
			if(object==null){
				sbuilder.append("NULL");
			}
			else if(String.class.isInstance(object)){
				sbuilder.append(object);
			}
			else if(object.getClass().isPrimitive() || object instanceof Number || object instanceof Boolean || object instanceof Character){
				sbuilder.append(object);
			}
			else if(object.getClass().isArray()){
				sbuilder.append("\n");
				// Longer arrays print only their type and length; for example, an int array of 7
				// prints as int[7].
				if(Array.getLength(object) > ARRAY_SIZE_LIMIT){
					sbuilder.append(indent + "\t").append(object.getClass().getComponentType().getSimpleName()).append("[" + Array.getLength(object) + "]\n");
				}else{
					for (int iLoop = 0; iLoop < Array.getLength(object); iLoop++) {
						sbuilder.append(indent + "\t").append(object.getClass().getComponentType().getSimpleName()).append("[" + iLoop + "]:\n");
						marshall(Array.get(object,iLoop),sbuilder,indent + "\t");
					}
				}
			}
			else{
				Class classObj = object.getClass();
				Method methods[] = classObj.getMethods();
				// getMethods returns public methods, inherited ones included, in no fixed order,
				// so the order of lines in the dump can vary.
				for(Method method : methods){
					if (method.getName().startsWith("get") == false) //not getter
					{
						continue;
					}
					else if(method.getParameterTypes().length != 0) //not getter
					{
						continue;
					}
					else if(!Modifier.isStatic(method.getModifiers())){
						//not excluded method
						if(!forbidden.contains(method.getName())){
							sbuilder.append(indent);
							sbuilder.append(method.getName());
							sbuilder.append(" = ");
							Object value = method.invoke(object);
							value = convert(value);
							// A value whose toString has the default ClassName@hash form shows
							// nothing readable, so it is expanded by reflection at the same
							// indent. A null value also takes this path and prints NULL.
							if(value == null || value.toString().startsWith(value.getClass().getName() + "@")){
								marshall(value,sbuilder,indent);
							}
							else{
								sbuilder.append(value.toString());
							}
							sbuilder.append("\n");
						}
					}
				}
			}
		}catch(Exception e){
			// Any failure, such as a getter throwing, is logged and ends this level early, keeping
			// the text written so far.
			logger.error(e);
		}
	}

	//CONVERSION
	protected Object convert(Object object){
		//Calendar => Date
		if(Calendar.class.isInstance(object)){
			// A Calendar is replaced by its Date so the dump shows the Date text.
			return ((Calendar)object).getTime();
		}
		return object;
	}
}
