package org.solneno.broker.tests.transfer;

import static org.junit.Assert.assertFalse;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.UserPrincipal;
import java.util.Iterator;

import org.junit.Test;

/**
 * FTPClientOperations as its main runs: the GridFTP server of scripts/local-grid.sh (its fixed
 * host mapped to this machine) removes the fixed tree, which belongs to the mapped account griduser.
 */
public class FTPClientOperationsTest
{
	@Test
	public void removesItsDirectoryTreeWithTheUserProxy() throws Exception
	{
		Path top = Paths.get("/home/plguser/linux-4.9-rc3");
		Files.createDirectories(top.resolve("kernel/sched"));
		Files.write(top.resolve("Makefile"), "all:\n".getBytes());
		Files.write(top.resolve("kernel/sched/core.c"), "\n".getBytes());
		UserPrincipal owner = FileSystems.getDefault().getUserPrincipalLookupService().lookupPrincipalByName("griduser");
		for (Iterator<Path> paths = Files.walk(top.getParent()).iterator(); paths.hasNext();) {
			Files.setOwner(paths.next(), owner);
		}

		FTPClientOperations.main(new String[0]);

		assertFalse(Files.exists(top));
	}
}
