package org.solneno.broker.services.bes;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solneno.computing.webservice.stubs.bes.ActivityStatusType;
import org.solneno.computing.webservice.stubs.jsdl.Application_Type;
import org.solneno.computing.webservice.stubs.jsdl.JobDescription_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.Argument_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.DirectoryName_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.FileName_Type;
import org.solneno.computing.webservice.stubs.jsdl.hpcpa.HPCProfileApplication_Type;

/** Activities submitted through BESService to the computing service stand-in. */
public class BESServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JobDescription_Type job(String executable, String... arguments) {
        HPCProfileApplication_Type application = new HPCProfileApplication_Type();
        application.setExecutable(new FileName_Type(executable));
        Argument_Type[] args = new Argument_Type[arguments.length];
        for (int i = 0; i < args.length; i++)
            args[i] = new Argument_Type(arguments[i]);
        application.setArgument(args);
        application.setWorkingDirectory(new DirectoryName_Type(folder.getRoot().getPath()));
        application.setOutput(new FileName_Type(executable.replace('/', '_') + ".out"));
        Application_Type type = new Application_Type();
        type.setHPCProfileApplication(application);
        JobDescription_Type description = new JobDescription_Type();
        description.setApplication(type);
        return description;
    }

    private ActivityStatusType ended(BESService bes, EndpointReferenceType epr) throws Exception {
        for (int i = 0; i < 100 && bes.jobStatus(epr).getActivityEndStatus() == null; i++)
            Thread.sleep(100);
        return bes.jobStatus(epr);
    }

    @Test
    public void activitiesRunAsLocalProcessesToTheirEndOrTermination() throws Exception {
        BESService bes = new BESService(new URL("https://localhost:19000/bes-factory"));
        bes.setCredential(new GlobusGSSCredentialImpl());

        EndpointReferenceType echo = bes.submit(job("/bin/echo", "hello world"));
        EndpointReferenceType failing = bes.submit(job("/bin/sh", "-c", "exit 3"));
        EndpointReferenceType sleeping = bes.submit(job("/bin/sleep", "30"));
        bes.cancel(sleeping);

        assertEquals("Cancelled", bes.jobStatus(sleeping).getState().getValue());
        ActivityStatusType status = ended(bes, echo);
        assertEquals("Finished", status.getState().getValue());
        assertEquals(0, status.getActivityEndStatus().getExitStatus().intValue());
        assertEquals("hello world\n", new String(Files.readAllBytes(new File(folder.getRoot(), "_bin_echo.out").toPath())));
        status = ended(bes, failing);
        assertEquals("Failed", status.getState().getValue());
        assertEquals(3, status.getActivityEndStatus().getExitStatus().intValue());
    }
}
