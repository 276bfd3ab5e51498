/*
 * Holds one scratch directory path as a plain string; the setter stores it unchecked, and the
 * getter returns null until it is set.
 */
package org.solneno.broker.schemas.schedulingplan;

/**
 * What the provider gives the user: the scratch directory.
 */
public class UserInfo implements java.io.Serializable {

    private java.lang.String _scratchDirectory;

    public UserInfo() {
        super();
    }

    public java.lang.String getScratchDirectory() {
        return this._scratchDirectory;
    }

    public void setScratchDirectory(final java.lang.String scratchDirectory) {
        this._scratchDirectory = scratchDirectory;
    }

}
