/*
 * Serializable, mutable record of a file or directory entry: name, path, user, three short type
 * codes, append and required flags, and permissions. All fields are public. The constants supply
 * code 1 for URL, 1 for file and 2 for directory.
 */
package org.solneno.broker.types;

import java.io.Serializable;

public class FileDir implements Serializable {
	/**file URL*/
	public final static short URL = 1;
	
	/**file type*/
	public final static short FILE_TYPE = 1;
	/**dir type*/
	public final static short DIR_TYPE = 2;
	
	public String name;
	public String path;
	/**file/dir user*/
	public String user;
	public short storeType;
	public short physicalType;
	public short logicalType;
	public boolean append = false;
    public boolean required = true;
    public String permissions = null;
	
	/**
	 * Leaves append false, required true, permissions null and all type codes 0.
	 */
	public FileDir() {}
	
	/**
	 * Copies every argument, overriding those defaults.
	 */
	public FileDir(String name, String path, String user, short storeType, short physicalType, short logicalType, boolean append, boolean required, String permissions) {
		this.name = name;
		this.path = path;
		this.user = user;
		this.storeType = storeType;
		this.physicalType = physicalType;
		this.logicalType = logicalType;
		this.append = append;
		this.required = required;
		this.permissions = permissions;
	}
}
