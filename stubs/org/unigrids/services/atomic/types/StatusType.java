/*
 * Stand-in (stubs/) for the UNICORE job status type (XMLBeans), which no registry serves: the
 * states that the UNICORE client stand-in gives a job, numbered as UnicoreUtils reads them.
 */
package org.unigrids.services.atomic.types;

public class StatusType {
    public static final Enum READY = new Enum("READY", 2);
    public static final Enum RUNNING = new Enum("RUNNING", 4);
    public static final Enum SUCCESSFUL = new Enum("SUCCESSFUL", 5);
    public static final Enum FAILED = new Enum("FAILED", 6);

    public static final class Enum {
        private final String name;
        private final int value;

        private Enum(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        public String toString() {
            return name;
        }
    }
}
