/*
 * Holds the parts of a file address (protocol, host, port, user, password, path) and converts
 * between them and URL strings. Static factories fill only the fields each protocol uses and leave
 * the rest null. parseURL picks a parser by scheme prefix, and each parser matches a precompiled
 * pattern and hands the captured groups to a factory. Going the other way, toString hands the
 * instance to its Protocol constant, which rebuilds the string.
 */
package org.solneno.broker.types.file;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Location
{
	private Protocol proto;
	private String host;
	private Integer port;
	private String user;
	private String pwd;
	private String path;

	/**
	 * Groups for ftpPattern: 2 is the user, 3 a colon plus password, 4 the host, 5 a colon plus
	 * port, 6 the path after the first slash; the port must start with a non-zero digit and the
	 * path must not be empty.
	 */
	private final static Pattern ftpPattern = Pattern.compile( "(([^\\s:]+)(:[^\\s:]*)?@)?([^\\s:/]+)(:[1-9][0-9]*)?/(.+)" );
	/**
	 * httpPattern needs only a host; the port and the slash with a path are both optional, and the
	 * path itself sits in group 4.
	 */
	private final static Pattern httpPattern = Pattern.compile( "([^\\s:/]+)(:[1-9][0-9]*)?(/(.+)?)?" );
	/**
	 * filePattern takes an optional host before the first slash and a non-empty path after it.
	 */
	private final static Pattern filePattern = Pattern.compile( "([^\\s:/]+)?/(.+)" );

	public static Location createFTPLocation( String host, Integer port, String user, String pwd, String path )
	{
		Location location = new Location();

		location.proto = Protocol.FTP;
		location.host = host;
		location.port = port;
		location.user = user;
		location.pwd = pwd;
		location.path = path;

		return location;
	}

	public static Location createGSIFTPLocation( String host, Integer port, String user, String pwd, String path )
	{
		Location location = new Location();

		location.proto = Protocol.GSIFTP;
		location.host = host;
		location.port = port;
		location.user = user;
		location.pwd = pwd;
		location.path = path;

		return location;
	}

	public static Location createHTTPLocation( String host, Integer port, String path )
	{
		Location location = new Location();

		location.proto = Protocol.HTTP;
		location.host = host;
		location.port = port;
		location.path = path;

		return location;
	}

	public static Location createFILELocation( String host, String path )
	{
		Location location = new Location();

		location.proto = Protocol.FILE;
		location.host = host;
		location.path = path;

		return location;
	}

	public static Location createDMSLocation( String id )
	{
		Location location = new Location();

		location.proto = Protocol.DMS;
		location.path = id;

		return location;
	}

	public static Location createSRBLocation( String path )
	{
		Location location = new Location();

		location.proto = Protocol.SRB;
		location.path = path;

		return location;
	}

	public Protocol getProtocol()
	{
		return proto;
	}

	public String getHost()
	{
		return host;
	}

	public Integer getPort()
	{
		return port;
	}

	public String getUser()
	{
		return user;
	}

	public String getPassword()
	{
		return pwd;
	}

	public String getPath()
	{
		return path;
	}

	/**
	 * A Location made with the implicit no-argument constructor has no protocol and yields null
	 * here.
	 */
	public String toString()
	{
		if( proto != null )
		{
			return proto.toString( this );
		}
		else
		{
			return null;
		}
	}

	public String debug()
	{
		return "protocol [" + proto.name() + "]" + ( ( host != null ) ? ", host [" + host + "]" : "" ) + ( ( port != null ) ? ", port [" + port + "]" : "" ) +
			   ( ( user != null ) ? ", user [" + user + "]" : "" ) + ( ( pwd != null ) ? ", pwd [" + pwd + "]" : "" ) + ( ( path != null ) ? ", path [" + path + "]" : "" );
	}

	public static Location parseURL( String url ) throws Exception
	{
		if( !url.contains( "://" ) )
		{
			return createFILELocation( null, url );
		}
		else
		{
			if( url.startsWith( "gsiftp://" ) )
			{
				return parseGSIFTPurl( url.substring( 9 ) );
			}
			else if( url.startsWith( "ftp://" ) )
			{
				return parseFTPurl( url.substring( 6 ) );
			}
			else if( url.startsWith( "gridftp://" ) )
			{
				return parseGSIFTPurl( url.substring( 10 ) );
			}
			else if( url.startsWith( "http://" ) )
			{
				return parseHTTPurl( url.substring( 7 ) );
			}
			else if( url.startsWith( "file://" ) )
			{
				return parseFILEurl( url.substring( 7 ) );
			}
			else
			{
				throw new Exception( "URL not known (" + url + ")" );
			}
		}
	}

	/**
	 * Example: bob:pw@host:2811/data/x gives user bob, password pw, host host, port 2811, path
	 * data/x, with the slash before the path dropped. A port too large for an int makes parseInt
	 * throw NumberFormatException.
	 */
	private static Location parseFTPurl( String url ) throws Exception
	{
		Matcher matcher = ftpPattern.matcher( url );

		if( !matcher.matches() )
		{
			throw new Exception( "Wrong url syntax" );
		}

		String userName = null;
		String pwd = null;
		String hostName = null;
		Integer port = null;
		String path = null;

		if( matcher.group( 2 ) != null )
		{
			userName = matcher.group( 2 );
		}

		if( matcher.groupCount() > 2 && ( matcher.group( 3 ) != null ) )
		{
			pwd = matcher.group( 3 ).substring( 1 );
		}

		if( matcher.groupCount() > 3 && ( matcher.group( 4 ) != null ) )
		{
			hostName = matcher.group( 4 );
		}

		if( matcher.groupCount() > 4 && ( matcher.group( 5 ) != null ) )
		{
			port = Integer.parseInt( matcher.group( 5 ).substring( 1 ) );
		}

		if( matcher.groupCount() > 5 && ( matcher.group( 6 ) != null ) )
		{
			path = matcher.group( 6 );
		}

		return createFTPLocation( hostName, port, userName, pwd, path );
	}

	/**
	 * Same steps as parseFTPurl on the same pattern; only the factory differs, giving a GSIFTP
	 * location.
	 */
	private static Location parseGSIFTPurl( String url ) throws Exception
	{
		Matcher matcher = ftpPattern.matcher( url );

		if( !matcher.matches() )
		{
			throw new Exception( "Wrong url syntax" );
		}

		String userName = null;
		String pwd = null;
		String hostName = null;
		Integer port = null;
		String path = null;

		if( matcher.group( 2 ) != null )
		{
			userName = matcher.group( 2 );
		}

		if( matcher.groupCount() > 2 && ( matcher.group( 3 ) != null ) )
		{
			pwd = matcher.group( 3 ).substring( 1 );
		}

		if( matcher.groupCount() > 3 && ( matcher.group( 4 ) != null ) )
		{
			hostName = matcher.group( 4 );
		}

		if( matcher.groupCount() > 4 && ( matcher.group( 5 ) != null ) )
		{
			port = Integer.parseInt( matcher.group( 5 ).substring( 1 ) );
		}

		if( matcher.groupCount() > 5 && ( matcher.group( 6 ) != null ) )
		{
			path = matcher.group( 6 );
		}

		return createGSIFTPLocation( hostName, port, userName, pwd, path );
	}

	/**
	 * Example: example.org:8080/a/b gives host example.org, port 8080, path a/b; example.org/
	 * matches with group 4 absent, so the path stays null.
	 */
	private static Location parseHTTPurl( String url ) throws Exception
	{
		Matcher matcher = httpPattern.matcher( url );

		if( !matcher.matches() )
		{
			throw new Exception( "Wrong url syntax" );
		}

		String hostName = null;
		Integer port = null;
		String path = null;

		if( matcher.groupCount() > 0 && ( matcher.group( 1 ) != null ) )
		{
			hostName = matcher.group( 1 );
		}

		if( matcher.groupCount() > 1 && ( matcher.group( 2 ) != null ) )
		{
			port = Integer.parseInt( matcher.group( 2 ).substring( 1 ) );
		}

		if( matcher.groupCount() > 3 && ( matcher.group( 4 ) != null ) )
		{
			path = matcher.group( 4 );
		}

		return createHTTPLocation( hostName, port, path );
	}

	private static Location parseFILEurl( String url ) throws Exception
	{
		Matcher matcher = filePattern.matcher( url );

		if( !matcher.matches() )
		{
			throw new Exception( "Wrong url syntax" );
		}

		String hostName = null;
		String path = null;

		if( matcher.groupCount() > 0 && ( matcher.group( 1 ) != null ) )
		{
			hostName = matcher.group( 1 );
		}

		if( matcher.groupCount() > 1 && ( matcher.group( 2 ) != null ) )
		{
			path = matcher.group( 2 );
		}

		return createFILELocation( hostName, path );
	}
}
