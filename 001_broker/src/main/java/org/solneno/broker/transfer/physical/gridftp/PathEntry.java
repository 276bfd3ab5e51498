/*
 * Node of a directory tree built from listing entries: it keeps the full path, the listing entry
 * and whether it is a directory or symbolic link. Directory nodes collect child nodes in insertion
 * order.
 */
package org.solneno.broker.transfer.physical.gridftp;

import java.util.LinkedList;
import java.util.List;

import org.globus.ftp.MlsxEntry;

public class PathEntry
{
	private MlsxEntry root;
	private String path;
	private List<PathEntry> childs;
	private boolean directory;
	private boolean slink;
	
	public PathEntry(String path, MlsxEntry root, boolean directory)
	{
		this.path = path;
		this.root = root;
		this.directory = directory;
		this.slink = (root.get("unix.slink") != null 
		    && !root.get("unix.slink").isEmpty()); 
	}
	
	/**
	 * Returns null, not an empty list, until the first child is added.
	 */
	public List<PathEntry> getChilds()
	{
		return childs;
	}
	
	public boolean isDirectory()
	{
		return directory;
	}

	public boolean isSlink()
	{
		return slink;
	}

	public void addChild(PathEntry entry)
	{
		// Only nodes created as directories accept children.
		if (!directory)
			throw new IllegalArgumentException("Failed to add child entry to non directory");

		if (childs == null)
			childs = new LinkedList<PathEntry>();
	
		childs.add(entry);
	}
	
	public String getPath()
	{
		return path;
	}
	
	public MlsxEntry getEntry()
	{
		return root;
	}
}
