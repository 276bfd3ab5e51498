/*
 * Answers lookups by name against the list of location properties from a job description;
 * hasProperty and getProperty both search through findLocationProperty.
 */
package org.solneno.broker.util;

import org.solneno.broker.schemas.jobdesc.LocationProperties;
import org.solneno.broker.schemas.jobdesc.LocationProperty;

public class LocationPropertiesParser
{
	private LocationProperties properties;

	public LocationPropertiesParser( LocationProperties properties )
	{
		this.properties = properties;
	}

	public boolean hasProperty( String property )
	{
		LocationProperty locProperty = findLocationProperty( property );

		return ( locProperty != null );
	}

	public String getProperty( String property )
	{
		LocationProperty locProperty = findLocationProperty( property );

		if( locProperty != null )
		{
			return locProperty.getContent();
		}
		else
		{
			return null;
        }
    }

    /**
     * Names compare case-insensitively and the first match wins; a null properties object or a
     * null list means not found, so getProperty returns null.
     */
    private LocationProperty findLocationProperty( String property )
	{
		if( ( properties != null ) && ( properties.getLocationProperty() != null ) )
		{
			for( LocationProperty locProperty : properties.getLocationProperty() )
			{
				if( locProperty.getName().equalsIgnoreCase( property ) )
				{
					return locProperty;
				}
			}
		}

		return null;
	}
}
