/*
 * Stand-in (stubs/) for the JSDL XMLBeans types that the UNICORE client uses, which no registry
 * serves: how a staged file is created.
 */
package org.ggf.schemas.jsdl.x2005.x11.jsdl;

public class CreationFlagEnumeration {
    public static final Enum OVERWRITE = new Enum("overwrite");

    public static final class Enum {
        private final String value;

        private Enum(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }
    }
}
