/*
 * Stand-in (stubs/) for the UNICORE client's job client, which no registry serves; the UNICORE
 * server that runs jobs on other machines is not rebuilt. Jobs submitted through TSSClient are
 * kept here with their status. Started, a job runs on this machine as the target system would run
 * it: in a directory of its own, its JSDL data staging copying the file:// sources in and the
 * results out to the file:// targets (a relative path is taken from the user's home directory, as
 * GridFTP takes it), its executable or application run through /bin/sh with its arguments,
 * environment and standard streams; it ends SUCCESSFUL or FAILED by its exit code. Abort stops it
 * (FAILED); destroy forgets it.
 */
package de.fzj.unicore.uas.client;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.unigrids.services.atomic.types.StatusType;
import org.w3.x2005.x08.addressing.EndpointReferenceType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import eu.unicore.security.util.client.IClientProperties;

public class JobClient {
    private static final String JSDL = "http://schemas.ggf.org/jsdl/2005/11/jsdl";
    private static final String HPCPA = "http://schemas.ggf.org/jsdl/2006/07/jsdl-hpcpa";

    /** Status of every job that exists, by its address. */
    private static final Map<String, StatusType.Enum> JOBS = Collections.synchronizedMap(new HashMap<String, StatusType.Enum>());
    /** The submit request of each job, and the process of each started one. */
    private static final Map<String, Element> REQUESTS = Collections.synchronizedMap(new HashMap<String, Element>());
    private static final Map<String, Process> PROCESSES = Collections.synchronizedMap(new HashMap<String, Process>());

    private final String url;
    private final EndpointReferenceType epr;

    public JobClient(String url, EndpointReferenceType epr, IClientProperties securityProperties) throws Exception {
        this.url = url;
        this.epr = epr;
    }

    static void submitted(String address, Element request) {
        REQUESTS.put(address, request);
        JOBS.put(address, StatusType.READY);
    }

    public EndpointReferenceType getEPR() {
        return epr;
    }

    public StatusType.Enum getStatus() throws Exception {
        StatusType.Enum status = JOBS.get(url);
        if (status == null) {
            throw new Exception("No job at [" + url + "]");
        }
        return status;
    }

    public void waitUntilReady(int timeout) throws Exception {
        if (getStatus() != StatusType.READY) {
            throw new Exception("Job at [" + url + "] is " + getStatus() + ", not READY");
        }
    }

    public void start() throws Exception {
        waitUntilReady(0);
        Element request = REQUESTS.get(url);
        final File directory = Files.createTempDirectory("unicore-job").toFile();
        final NodeList stagings = request.getElementsByTagNameNS(JSDL, "DataStaging");
        for (int i = 0; i < stagings.getLength(); i++) {
            Element staging = (Element) stagings.item(i);
            String source = uri(staging, "Source");
            if (source != null)
                Files.copy(file(source).toPath(), new File(directory, text(staging, JSDL, "FileName")).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String program = text(request, HPCPA, "Executable");
        StringBuilder command = new StringBuilder("exec ").append(quote(program != null ? program : text(request, JSDL, "ApplicationName")));
        NodeList arguments = request.getElementsByTagNameNS(HPCPA, "Argument");
        for (int i = 0; i < arguments.getLength(); i++)
            command.append(' ').append(quote(arguments.item(i).getTextContent()));
        ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", command.toString()).directory(directory);
        NodeList environment = request.getElementsByTagNameNS(HPCPA, "Environment");
        for (int i = 0; i < environment.getLength(); i++)
            builder.environment().put(((Element) environment.item(i)).getAttribute("name"), environment.item(i).getTextContent());
        String[][] streams = { { "Input", null }, { "Output", null }, { "Error", null } };
        for (String[] stream : streams)
            stream[1] = text(request, HPCPA, stream[0]);
        if (streams[0][1] != null)
            builder.redirectInput(new File(directory, streams[0][1]));
        if (streams[1][1] != null)
            builder.redirectOutput(new File(directory, streams[1][1]));
        if (streams[2][1] != null)
            builder.redirectError(new File(directory, streams[2][1]));
        final Process process = builder.start();
        PROCESSES.put(url, process);
        JOBS.put(url, StatusType.RUNNING);
        Thread waiter = new Thread("UNICORE job " + url) {
            @Override
            public void run() {
                StatusType.Enum end = StatusType.FAILED;
                try {
                    if (process.waitFor() == 0) {
                        for (int i = 0; i < stagings.getLength(); i++) {
                            Element staging = (Element) stagings.item(i);
                            String target = uri(staging, "Target");
                            if (target != null)
                                Files.copy(new File(directory, text(staging, JSDL, "FileName")).toPath(), file(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        end = StatusType.SUCCESSFUL;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                synchronized (JOBS) {
                    if (JOBS.get(url) == StatusType.RUNNING)
                        JOBS.put(url, end);
                }
            }
        };
        waiter.setDaemon(true);
        waiter.start();
    }

    public void abort() throws Exception {
        synchronized (JOBS) {
            getStatus();
            JOBS.put(url, StatusType.FAILED);
        }
        Process process = PROCESSES.get(url);
        if (process != null)
            process.destroy();
    }

    public void destroy() throws Exception {
        getStatus();
        JOBS.remove(url);
        REQUESTS.remove(url);
        PROCESSES.remove(url);
    }

    private static String text(Element parent, String namespace, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(namespace, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String uri(Element staging, String side) {
        NodeList nodes = staging.getElementsByTagNameNS(JSDL, side);
        return nodes.getLength() == 0 ? null : text((Element) nodes.item(0), JSDL, "URI");
    }

    /** A file:// address: an absolute path, or one relative to the user's home directory. */
    private static File file(String uri) {
        File file = new File(uri.substring("file://".length()));
        return file.isAbsolute() ? file : new File(System.getProperty("user.home"), file.getPath());
    }

    private static String quote(String word) {
        return "'" + word.replace("'", "'\\''") + "'";
    }
}
