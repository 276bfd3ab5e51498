/*
 * File that must exist as a regular file when constructed and whose whole text can be read as one
 * string. Reading first asks the class loader for a resource named by the absolute path, and only
 * when none is found opens the path directly.
 */
package org.solneno.broker.webservice.services.util.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/*
 * Static text file
 */
public class TextFile extends File {
	private static Logger logger = Logger.getLogger(TextFile.class.getName());
	
	public TextFile(String path) throws Exception {
		super(path);
		if (!exists() || !isFile()) {
			logger.error("File doesn't exist or is not a regular file: " + path);
			throw new Exception("File doesn't exist or is not a regular file");
		}
	}
	
	public String getContent() {
		String fileContent = null;
		BufferedReader bufferedReader = null;
		try {
 
			InputStream is = getClass().getClassLoader().getResourceAsStream(getAbsolutePath());
			if ( is != null) {
				bufferedReader = new BufferedReader(new InputStreamReader(is));
			}
			
			if (bufferedReader == null) {
				FileReader fileReader = new FileReader(getAbsolutePath());
				bufferedReader = new BufferedReader(fileReader);
			}
			
			// Each line is followed by "\n", so "\r\n" endings become "\n", a final newline is
			// always present, and an empty file yields "".
			StringWriter stringWriter = new StringWriter();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				stringWriter.write(line);
				stringWriter.write("\n");
			}
			fileContent = stringWriter.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when reading failed; the stack trace is printed instead of an exception being
		// thrown.
		return fileContent;
	}
	

}
