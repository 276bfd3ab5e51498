package org.solneno.broker.transfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solneno.broker.jobreg.CoallocationInOutFileDir;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.transfer.service.args.CreateFile;
import org.solneno.broker.transfer.service.args.MkDir;
import org.solneno.broker.transfer.service.args.StageInArgs;
import org.solneno.broker.transfer.service.engine.action.Action;
import org.solneno.broker.transfer.service.engine.packet.ActionPacket;

/** A task's stage-in of its working directory and script on local file: URLs, run by the transfer service's queues. */
public class TransferServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** What TransferService.stageIn does, keeping hold of the packet to read its outcome. */
	private static ActionPacket stageIn(File workDir, String id) throws Exception {
		TaskCoallocation coallocation = new TaskCoallocation();
		coallocation.setCoallocationId(id);
		StageInArgs args = new StageInArgs(coallocation.getIdentifier(), new GlobusGSSCredentialImpl());
		// as Protocol.FILE writes an absolute path
		String url = "file:///" + workDir.getPath();
		args.setMkDir(new MkDir(url));
		CreateFile script = new CreateFile();
		script.setPath(url + "/run.sh");
		script.setContent("#!/bin/sh\necho hi\n");
		args.setCreateFile(script);
		args.setFiles(Collections.<CoallocationInOutFileDir>emptyList());

		ActionPacket packet = ActionPacket.stageInPacket(TransferService.getInstance(), args);
		packet.onStartProcessing(TransferService.getInstance());
		for (long deadline = System.currentTimeMillis() + 60000; !packet.getStatus().isFinal() && System.currentTimeMillis() < deadline; )
			Thread.sleep(100);
		return packet;
	}

	private static String statuses(ActionPacket packet) {
		List<String> statuses = new ArrayList<String>();
		for (Action action : packet.getActions())
			statuses.add(action.getStatus().name());
		return packet.getStatus() + " " + statuses;
	}

	@Test
	public void stageInMakesTheWorkingDirectoryAndItsScriptOrFailsWithoutItsParent() throws Exception {
		File workDir = new File(folder.getRoot(), "wd");
		assertEquals("FINISHED [FINISHED, FINISHED]", statuses(stageIn(workDir, "transfer-test-ok")));
		assertEquals("#!/bin/sh\necho hi\n", new String(Files.readAllBytes(new File(workDir, "run.sh").toPath()), "UTF-8"));

		File orphan = new File(folder.getRoot(), "missing/wd");
		ServiceConfig.getInstance().setAttemptsDelay(1); // the failing mkdir is retried a second apart, not 30
		assertEquals("FAILED [FAILED, BROKEN]", statuses(stageIn(orphan, "transfer-test-failed")));
		assertFalse(orphan.getParentFile().exists());
	}
}
