package org.solneno.broker.transfer.service.args;

/**
 * <p>Class representing a file to be created with the given content (a task's script).
 * 
 *
 */
public class CreateFile {
    private String path;
    private String content;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
}
