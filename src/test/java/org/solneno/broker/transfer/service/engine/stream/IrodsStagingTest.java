package org.solneno.broker.transfer.service.engine.stream;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.transfer.service.args.StageInArgs;
import org.solneno.broker.transfer.service.engine.packet.StageInActionPacket;

/** A file staged into and out of the iRODS store (stand-in: a local folder) by the broker's transfer code. */
public class IrodsStagingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aFileGoesIntoTheStoreAndComesBack() throws Exception {
		File store = folder.newFolder("store");
		new File(store, "zone/home/user").mkdirs();
		System.setProperty("irods.store.root", store.getPath());
		File input = folder.newFile("in.dat");
		Files.write(input.toPath(), "staged data\n".getBytes("UTF-8"));
		File output = new File(folder.getRoot(), "out.dat");

		TransferContext ctx = new TransferContext();
		ctx.setPacket(new StageInActionPacket(null, new StageInArgs(new TaskCoallocation().getIdentifier(), new GlobusGSSCredentialImpl())));
		String irods = "irods://user:secret@localhost/zone/home/user/in.dat";
		Operations.transfer(input.getPath(), irods, ctx);
		Operations.transfer(irods, output.getPath(), ctx);

		assertEquals("staged data\n", new String(Files.readAllBytes(new File(store, "zone/home/user/in.dat").toPath()), "UTF-8"));
		assertEquals("staged data\n", new String(Files.readAllBytes(output.toPath()), "UTF-8"));
	}
}
