/*
 * Each constant renders a Location back to a URL string through its own toString(Location).
 */
package org.solneno.broker.types.file;

public enum Protocol
{
	FTP
	{
		public String toString( Location location )
		{
			return "ftp://" + ( ( location.getUser() != null ) ? location.getUser() + ( ( location.getPassword() != null ) ? ":" + location.getPassword() : "" ) + "@" : "" ) +
				   location.getHost() + ( ( location.getPort() != null ) ? ":" + location.getPort() : "" ) +
				   "/" + location.getPath();
		}
	},
	GSIFTP
	{
		public String toString( Location location )
		{
			return "gsiftp://" + ( ( location.getUser() != null ) ? location.getUser() + ( ( location.getPassword() != null ) ? ":" + location.getPassword() : "" ) + "@" : "" ) +
				   location.getHost() + ( ( location.getPort() != null ) ? ":" + location.getPort() : "" ) + "/" +
				   location.getPath();
		}
	},
	HTTP
	{
		public String toString( Location location )
		{
			return "http://" + location.getHost() + ( ( location.getPort() != null ) ? ":" + location.getPort() : "" ) + ( ( location.getPath() != null ) ? "/" +
				   location.getPath() : "" );
		}
	},
	DMS
	{
		public String toString( Location location )
		{
			return location.getPath();
		}
	},
	SRB
	{
		public String toString( Location location )
		{
			return location.getPath();
		}
	},
	FILE
	{
		public String toString( Location location )
		{
			return "file://" + ( ( location.getHost() != null ) ? location.getHost() : "" ) + "/" + location.getPath();
		}
	};

	public abstract String toString( Location location ); // all instances must implement it but in it's own way
}
