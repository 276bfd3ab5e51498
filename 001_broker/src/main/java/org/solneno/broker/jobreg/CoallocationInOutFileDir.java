/*
 * Describes one input or output file or directory of a coallocation: location, name, user,
 * permissions, a status code and three short bit fields (store, physical and logical type) tested
 * with bit masks. Properties exist in two forms, a "key=value|key=value" string and a map. The two
 * flags propertiesParsed and propertiesSerialized sync them lazily. setProperties replaces the
 * string and marks the map stale. getProperty and addProperty parse the string on demand,
 * addProperty marks the string stale, and getProperties rebuilds it. copyTo copies the descriptive
 * fields and properties, but not the coallocation id, status or db id.
 */
package org.solneno.broker.jobreg;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.FileDirType;
import org.solneno.broker.shared.constants.FileProperty;
import org.solneno.broker.shared.constants.FileStatus;

public class CoallocationInOutFileDir implements Comparable<CoallocationInOutFileDir>
{
    /**
     * Used only by parseProperties to trace and warn about property entries.
     */
    private static Logger logger	= Logger.getLogger(CoallocationInOutFileDir.class.getName());
    
    private String coallocationId;
    private String location;
    private String name;
    private String user;
    /**
     * Store bits read here: 1 is tested by isURL and 8 by isReference.
     */
    private short storeType = 0;
    /**
     * Physical bits: 1 is tested by isFile and 2 by isDirectory, so both can be set at once.
     */
    private short physicalType = 0;
    private short logicalType = 0;
    private boolean append = false;
    // is this file required, or optional?
    private boolean required = true;
    private String permissions = null;
    /**
     * Kept as a short code; getFileStatus turns it back into the enum.
     */
    private short status = FileStatus.UNKNOWN.getStatusCode();
    
    /**
     * String form of the properties; it holds the current values only while propertiesSerialized
     * is true.
     */
    private String properties = null;
    
    /**
     * False means propMap must be rebuilt from the string before use. Both flags start so that the
     * first property lookup parses the string.
     */
    private boolean propertiesParsed = false;
    private boolean propertiesSerialized = true;
    
    private Map<String, String> propMap = new HashMap<String, String>();
    
    private int dbId;
	
    public void setCoallocationId(String coallocationId)
    {
    	this.coallocationId = coallocationId;
    }
    
    public String getCoallocationId()
    {
    	return coallocationId;
    }

    public short getStoreType()
    {
    	return storeType;
    }
	
    public void setStoreType(short storeType)
    {
    	this.storeType = storeType;
    }
    
    public short getPhysicalType()
    {
    	return physicalType;
    }
	
    public void setPhysicalType(short physicalType)
    {
    	this.physicalType = physicalType;
    }
    
    public short getLogicalType()
    {
    	return logicalType;
    }
	
    public void setLogicalType(short logicalType)
    {
    	this.logicalType = logicalType;
    }
    
    public String getLocation()
    {
    	return location;
    }
	
    public void setLocation(String location)
    {
    	this.location = location;
    }
    
    public String getName()
    {
    	return name;
    }
	
    public void setName(String name)
    {
    	this.name = name;
    }
    
    public String getUser()
    {
    	return user;
    }
	
    public void setUser(String user)
    {
    	this.user = user;
    }
    
    public boolean isAppend()
    {
    	return append;
    }
	
    public void setAppend(boolean append)
    {
    	this.append = append;
    }
    
    public boolean isRequired()
    {
        return required;
    }
    
    public void setRequired(boolean required)
    {
        this.required = required;
    }
    
    public String getPermissions()
    {
    	return permissions;
    }
	
    public void setPermissions(String permissions)
    {
    	this.permissions = permissions;
    }
    
    public FileStatus getFileStatus()
    {
    	return FileStatus.fromStatusCode(this.status);
    }
    
    public short getStatus()
    {
    	return this.status;
    }
	
    public void setFileStatus(FileStatus status)
    {
    	this.status = status.getStatusCode();
    }

    public void setStatus(short status)
    {
    	this.status = status;
    }
    
    public boolean isFile()
    {
    	return (physicalType & 1) != 0;
    }

    public boolean isDirectory()
    {
    	return (physicalType & 2) != 0;
    }
    
    public boolean isArgumentIn()
    {
    	return (logicalType & 1) != 0;
    }
    
    public boolean isArgumentOut()
    {
    	return (logicalType & 2) != 0;
    }
    
    public boolean isArgument()
    {
    	// Mask 3 covers both argument bits, so an in or out argument counts.
    	return (logicalType & 3) != 0;
    }
    
    public boolean isInput()
    {
    	// Mask 0x91 is bits 0x80, 0x10 and 0x01, so executables and input arguments also count as
    	// input. The 0x10 bit is shared with isStdStream.
    	return (logicalType & 0x91) != 0;
    }
    
    public boolean isOutput()
    {
    	// Mask 0x62 is bits 0x40, 0x20 and 0x02, so output arguments count as output. The 0x40 and
    	// 0x20 bits are shared with isStdStream.
    	return (logicalType & 0x62) != 0;
    }
    
    public boolean isExecutable()
    {
    	return (logicalType & 0x80) != 0;
    }
    
    public boolean isReference()
    {
    	return (storeType & 8) != 0;
    }
    
    public boolean isStdStream()
    {
    	return (logicalType & 0x70) != 0;
    }
    
    public boolean isURL()
    {
    	return (storeType & 1) != 0;
    }
    
    public String getProperties()
    {
    	// Rebuilds the string only when addProperty has changed the map since the last
    	// serialization.
    	if (propertiesSerialized == false)
    		serializeProperties();
    	
        return properties;
    }
    
    public void setProperties(String properties)
    {
    	this.properties = properties;
    	
    	// The new string becomes authoritative: the map is rebuilt on next access, and the string
    	// needs no rewrite.
    	this.propertiesParsed = false;
    	this.propertiesSerialized = true;
    }
    
    public String getProperty(FileProperty key)
    {
    	// Returns null both for a missing key and for a key given without a value.
    	if (!propertiesParsed)
    		parseProperties();
    	
    	return propMap.get(key.key());
    }
    
    public void addProperty(FileProperty key, String value)
    {
    	// Parses before adding so the entries already in the string survive the later
    	// reserialization.
    	if (!propertiesParsed)
    		parseProperties();
    	
    	propMap.put(key.key(), value);
    	
    	this.propertiesSerialized = false;
    }
    
    public int getDbId()
    {
        return this.dbId;
    }

    public void setDbId(int dbId)
    {
        this.dbId = dbId;
    }

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\t\tFile [");
		buffer.append(this.getName());
		buffer.append("], db id [");
		buffer.append(this.getDbId());
		buffer.append("]\n");
		if (this.getLocation() != null)
		{
			buffer.append("\t\t\tLocation....... ");
			buffer.append(this.getLocation());
			buffer.append("\n");
		}
		buffer.append("\t\t\tCoallocation ......");
		buffer.append(this.getCoallocationId());
		buffer.append("\n");
		if (this.getPermissions() != null)
		{
			buffer.append("\t\t\tPermissions.... ");
			buffer.append(this.getPermissions());
			buffer.append("\n");
		}
		buffer.append("\t\t\tLogical type... ");
		buffer.append(FileDirType.getLogicalType(this.getLogicalType()));
		buffer.append("\n");
		buffer.append("\t\t\tPhysical type.. ");
		buffer.append(FileDirType.getPhysicalType(this.getPhysicalType()));
		buffer.append("\n");
		buffer.append("\t\t\tStore type..... ");
		buffer.append(FileDirType.getStoreType(this.getStoreType()));
		buffer.append("\n");
		if (this.getUser() != null)
		{
			buffer.append("\t\t\tUser........... ");
			buffer.append(this.getUser());
			buffer.append("\n");
		}
		// getProperties may rebuild the properties string as a side effect.
		if (this.getProperties() != null)
		{
			buffer.append("\t\t\tProperites........ ");
			buffer.append(this.getProperties());
			buffer.append("\n");
		}
			
		return buffer.toString();
	}

    /**
     * Does not create an object; it fills the passed instance through copyTo and returns it.
     */
    public CoallocationInOutFileDir makeClone(CoallocationInOutFileDir clone)
    {
    	return this.copyTo(clone);
    }

    public CoallocationInOutFileDir copyTo(CoallocationInOutFileDir clone)
    {
        // Strings are copied into new instances; coallocationId, status, dbId and the map are not
        // copied.
        clone.location 					= (this.location == null ? null : new String(this.location));
        clone.name 						= (this.name == null ? null : new String(this.name));
        clone.user 						= (this.user == null ? null : new String(this.user));
        clone.storeType 				= this.storeType;
        clone.physicalType				= this.physicalType;
        clone.logicalType 				= this.logicalType;
        clone.append					= this.append;
        clone.required 					= this.required;
        clone.permissions 				= (this.permissions == null ? null : new String(this.permissions));
    	
        // Going through getProperties means pending addProperty changes are included; the target
        // then parses lazily.
        clone.setProperties(this.getProperties());
        
    	return clone;
    }

    public int compareTo(CoallocationInOutFileDir o)
    {
        // Every pair of entries compares as equal.
        return 0;
    }
    
    
    private void parseProperties()
    {
    	// Clearing first drops entries left over from an earlier string.
    	this.propMap.clear();
    	
    	if (this.properties!=null) {

        	// The pipe is escaped because split takes a regular expression.
        	String[] props = this.properties.split("\\|");
        	
        	logger.debug("setProperties splitted for #" + props.length + " elements");
        	if (props!=null)
        	{
        		for (String prop : props)
        		{
        			logger.debug("checking prop [" + prop + "]");
        			
        			// Splits on "=" and trims whitespace around it, e.g. "a = b|c|d=" gives a:b,
        			// c:null and d:null (split drops the trailing empty part). An entry such as
        			// "x=y=z" splits into three parts and is skipped with a warning.
        			String [] values = prop.split("\\s*=\\s*");
        			if (values.length>=1 && values.length<=2) {
        				
        				propMap.put(values[0], ((values.length>1) ? values[1] : null));
        				
        			}
        			else
        			{
        				logger.warn("wrong format of property [" + prop + "]");
        			}
        		}
        	}
    	}
    	
    	this.propertiesParsed = true;
    }
    
    private void serializeProperties()
    {
    	StringBuffer buffer = new StringBuffer();
    	
    	// An empty map leaves the string as it was. Entries come out in HashMap order, which may
    	// differ from the order they were parsed in.
    	if (!propMap.isEmpty()) {
    		boolean first = true;
        	for(Map.Entry<String, String> entry : propMap.entrySet())
        	{
        		if (!first)
        			buffer.append("|");
        		
        		buffer.append(entry.getKey());
        		buffer.append("=");
        		buffer.append(entry.getValue());
        		
        		first = false;
        	}
        	
        	this.properties = buffer.toString();
    	}
    	
    	this.propertiesSerialized = true;
    }
}
