/*
 * Fills an object's own declared int, float, double, long and String fields from a Properties
 * table by reflection. Each field name is turned into a dotted lower-case key by getPropertyName,
 * and fields whose key is absent are left untouched. A value found is passed as raw text to a
 * setter taking String, or converted and passed to a setter of the field's type, or written
 * straight into the field; conversion failures are logged as warnings rather than thrown.
 * Inherited fields are not visited, since only getDeclaredFields of the runtime class is read.
 */
package org.solneno.broker.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ClassProperties
{
    private static Logger logger = Logger.getLogger( ClassProperties.class );
    private static Pattern upperPattern = Pattern.compile( "\\p{Upper}" );


    public static <T> void setupFields( Properties props, T obj )
    {
        for( Field f : obj.getClass().getDeclaredFields() )
        {

            Class typeClass = f.getType();

            if( ( typeClass == int.class ) || ( typeClass == float.class ) || ( typeClass == double.class )
                    || ( typeClass == long.class ) || ( typeClass == String.class ) )
            {

                String propName = getPropertyName( f.getName() );

                if( props.containsKey( propName ) )
                {
                    String value = props.getProperty( propName );
                    f.setAccessible( true );

                    Method setMethod = null;
                    // The setter name is set plus the field name with its first letter
                    // upper-cased, so field jobsDir gives setJobsDir.
                    String setMethodName =
                        "set".concat( f.getName().substring( 0, 1 ).toUpperCase() ).concat( f.getName().substring( 1 ) );

                    try
                    {
                        // A setter taking String gets the raw text and wins. Once it is found no
                        // conversion is done, and an exception it throws is logged.
                        setMethod = obj.getClass().getDeclaredMethod( setMethodName, new Class[] { String.class } );
												setMethod.setAccessible( true );
                        setMethod.invoke( obj, new Object[] { value } );
                    }
                    catch( Exception ex )
                    {
                        if( setMethod != null )
                        {
                            logger.warn( "setter [" + setMethodName + "] failed for field [" + f.getName() + "]: " + ex, ex );
                        }
                    }

                    // Reached only when no String setter exists; a setter taking the field's own
                    // type is looked up next, and if none exists the field itself is written.
                    if( setMethod == null )
                    {
                        try
                        {
                            setMethod = obj.getClass().getDeclaredMethod( setMethodName, new Class[]{ typeClass } );
                            setMethod.setAccessible( true );
                        }
                        catch( Exception ex )
                        {

                        }

                        try
                        {
                            // Primitive classes such as int.class declare no methods, so for
                            // numeric fields this lookup throws and the catch block below does the
                            // conversion.
                            Method m = typeClass.getDeclaredMethod( "valueOf", String.class );
                            f.set( obj, m.invoke( null, new Object[] { value } ) );
                        }
                        catch( Exception ex )
                        {
                            try
                            {
                                Object setValue = null;
                                if( typeClass == int.class )
                                {
                                    setValue = Integer.valueOf( value );
                                }
                                else if( typeClass == float.class )
                                {
                                    setValue = Float.valueOf( value );
                                }
                                else if( typeClass == double.class )
                                {
                                    setValue = Double.valueOf( value );
                                }
                                else if( typeClass == boolean.class )
                                {
                                    setValue = Boolean.valueOf( value );
                                }
                                else if( typeClass == long.class )
                                {
                                    setValue = Long.valueOf( value );
                                }
                                else if( typeClass == String.class )
                                {
                                    setValue = value;
                                }

                                // The converted value goes through the typed setter when one was
                                // found, otherwise straight into the field; a
                                // NumberFormatException from a bad number such as abc lands in the
                                // catch below and is only logged.
                                if( setValue != null )
                                {
                                    if( setMethod != null )
                                    {
                                        setMethod.invoke( obj, new Object[]{ setValue } );
                                    }
                                    else
                                    {
                                        f.set( obj, setValue );
                                    }
                                }
                            }
                            catch( Exception e )
                            {
                                logger.warn( "unknown field [" + f.getName() + "] type [" + typeClass.getName() +
                                                             "]: " + e, e );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits a camel-case name at each upper-case letter and joins the lower-cased pieces with
     * dots. Trace for maxRetryCount: R is found at 3, giving max and startPos 4; C is found at 8,
     * and the substring from 3 gives retry; the tail from 8 gives count, so the key is
     * max.retry.count. A name with no upper-case letter is simply lower-cased.
     */
    private static String getPropertyName( String name )
    {
        Matcher m = upperPattern.matcher( name );

        StringBuffer buffer = new StringBuffer();

        int startPos = 0;
        int startRegion, endRegion = 0;
        while( m.find( startPos ) )
        {
            startRegion = m.start();
            endRegion = m.end();

            if( buffer.length() > 0 )
            {
                buffer.append( "." );
            }

            // Stepping back one from startPos puts the upper-case letter matched last at the start
            // of this piece.
            buffer.append( name.substring( startPos > 0 ? startPos - 1 : 0, startRegion ).toLowerCase() );
            startPos = endRegion;
        }

        if( startPos <= name.length() )
        {
            if( buffer.length() > 0 )
            {
                buffer.append( "." );
            }

            buffer.append( name.substring( startPos > 0 ? startPos - 1 : 0 ).toLowerCase()  );
        }

        return buffer.toString();
    }
}
