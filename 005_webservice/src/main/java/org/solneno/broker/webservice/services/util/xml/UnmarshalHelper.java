/*
 * Builds a Castor-mapped object from an XML file. A path becomes a File, the File becomes a
 * FileReader, and the last overload does the unmarshalling with an unchecked cast.
 */
package org.solneno.broker.webservice.services.util.xml;

import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;

public class UnmarshalHelper {

	//---Constants---//
	private static final Logger logger = Logger.getLogger(UnmarshalHelper.class.getName());
	
	//---Methods---//
	public static <T> T unmarshal(Class<T> objClass, String file) throws Exception{
		return unmarshal(objClass, new File(file));
	}
	
	public static <T> T unmarshal(Class<T> objClass, File file) throws Exception{
		FileReader reader = new FileReader(file);
		try {
			return unmarshal(objClass, reader);
		} finally {
			// The reader is closed in finally, so the file is released even when Castor throws.
			reader.close();
		}
	}
	
	public static <T> T unmarshal(Class<T> objClass, FileReader fileReader) throws Exception{
		T object = (T)Unmarshaller.unmarshal(objClass, fileReader);
		return object;
	}

	
}
