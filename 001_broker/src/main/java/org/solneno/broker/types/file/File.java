/*
 * Pairs a parsed Location with a map of FileProperty values and a directory flag. URL constructors
 * turn a string into a Location through Location.parseURL and pass on its exception for unknown
 * schemes or bad syntax. Every constructor goes through setLocation, so a null location is
 * rejected with IllegalArgumentException. Constructors without a flag set directory to false.
 */
package org.solneno.broker.types.file;

import java.util.HashMap;
import java.util.Map;

public class File
{
	private Location location;
	private Map<FileProperty,Object> properties;
	private boolean directory;

	public File( Location location )
	{
		this.properties = new HashMap<FileProperty,Object>();
		this.directory = false;

		setLocation( location );
	}

	public File( Location location, boolean directory )
	{
		this.properties = new HashMap<FileProperty,Object>();

		setLocation( location );

		this.directory = directory;
	}

	public File( String url ) throws Exception
	{
		this.properties = new HashMap<FileProperty,Object>();
		this.directory = false;

		setLocation( Location.parseURL( url ) );
	}

	public File( String url, boolean directory ) throws Exception
	{
		this.properties = new HashMap<FileProperty,Object>();

		setLocation( Location.parseURL( url ) );

		this.directory = directory;
	}

	/**
	 * The caller's map is stored as given, not copied, so later changes to it show up in this File
	 * and the reverse.
	 */
	public File( Location location, Map<FileProperty,Object> properties )
	{
		setLocation( location );
		setProperties( properties );
		this.directory = false;
	}

	public File( Location location, Map<FileProperty,Object> properties, boolean directory )
	{
		setLocation( location );
		setProperties( properties );
		this.directory = directory;
	}

	public File( String url, Map<FileProperty,Object> properties ) throws Exception
	{
		setLocation( Location.parseURL( url ) );
		setProperties( properties );
		this.directory = false;
	}

	public File( String url, Map<FileProperty,Object> properties, boolean directory ) throws Exception
	{
		setLocation( Location.parseURL( url ) );
		setProperties( properties );
		this.directory = directory;
	}

	public boolean isDirectory()
	{
		return directory;
	}

	public void setDirectory( boolean directory )
	{
		this.directory = directory;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setLocation( Location location )
	{
		if( location == null )
		{
			throw new IllegalArgumentException( "File's location can't be null" );
		}
		this.location = location;
	}

	public Map<FileProperty,Object> getProperties()
	{
		return properties;
	}

	public void setProperties( Map<FileProperty,Object> properties )
	{
		if( properties == null )
		{
			throw new IllegalArgumentException( "File's properties can't be null" );
		}
		this.properties = properties;
	}

	public boolean hasProperty( FileProperty property )
	{
		return properties.containsKey( property );
	}

	public Object getProperty( FileProperty property )
	{
		return properties.get( property );
	}

	/**
	 * Stores into the same map that getProperties returns; an existing value for the key is
	 * replaced.
	 */
	public void addProperty( FileProperty property, Object value )
	{
		properties.put( property, value );
	}

	public String toString()
	{
		String result = location.toString();

		if( properties.size() > 0 )
		{
			result = result + " (";

			for( Map.Entry<FileProperty,Object> entry : properties.entrySet() )
			{
				result = result + "|" + entry.getKey().name() + "=" + entry.getValue() + "|";
			}

			result = result + ")";
		}

		return result;
	}
}
