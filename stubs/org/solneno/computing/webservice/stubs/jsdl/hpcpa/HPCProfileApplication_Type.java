/*
 * Stand-in (stubs/) for a client type of the computing service, which cannot be had here.
 * Plain bean as its callers use it; the service itself runs in-process: see ComputingStandIn.
 */
package org.solneno.computing.webservice.stubs.jsdl.hpcpa;

public class HPCProfileApplication_Type implements java.io.Serializable {
    private FileName_Type executable;
    private Argument_Type[] argument;
    private FileName_Type input;
    private FileName_Type output;
    private FileName_Type error;
    private DirectoryName_Type workingDirectory;
    private Environment_Type[] environment;

    public HPCProfileApplication_Type() {
    }

    public FileName_Type getExecutable() {
        return executable;
    }

    public void setExecutable(FileName_Type executable) {
        this.executable = executable;
    }

    public Argument_Type[] getArgument() {
        return argument;
    }

    public void setArgument(Argument_Type[] argument) {
        this.argument = argument;
    }

    public FileName_Type getInput() {
        return input;
    }

    public void setInput(FileName_Type input) {
        this.input = input;
    }

    public FileName_Type getOutput() {
        return output;
    }

    public void setOutput(FileName_Type output) {
        this.output = output;
    }

    public FileName_Type getError() {
        return error;
    }

    public void setError(FileName_Type error) {
        this.error = error;
    }

    public DirectoryName_Type getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(DirectoryName_Type workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public Environment_Type[] getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment_Type[] environment) {
        this.environment = environment;
    }
}
