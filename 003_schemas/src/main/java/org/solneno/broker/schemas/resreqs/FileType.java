/*
 * Describes one file for XML data binding: a name, a FileTypeTypeType value, a location and
 * location properties held as plain references, plus a required flag and a size that each carry a
 * separate has-flag. The has-flags tell a value that was set apart from the field's default.
 * setRequired and setSize raise them, deleteRequired and deleteSize lower them, and hasRequired
 * and hasSize report them. Marshalling, unmarshalling and validation go to Castor in the same way
 * as the other binding classes.
 */
package org.solneno.broker.schemas.resreqs;

import org.solneno.broker.schemas.resreqs.types.FileTypeTypeType;

public class FileType
	implements java.io.Serializable
{


      //////////////////
     ////  FIELDS  ////
    //////////////////

    private String _name;

    private FileTypeTypeType _type;

    /**
     * Defaults to true, so getRequired and isRequired return true even before any set, while
     * hasRequired stays false until setRequired runs.
     */
    private boolean _required = true;

    private boolean _has_required;

    /**
     * Defaults to 0.0 with _has_size false, which lets a caller tell an unset size from an
     * explicit zero.
     */
    private double _size;

    private boolean _has_size;

    private Location _location;

    private LocationProperties _locationProperties;


      ////////////////////
     ////  METHODS   ////
    ////////////////////

    public FileType() {
        super();
    }

    public void deleteRequired(
    ) {
        // Lowers only the flag. _required keeps its last value, so after setRequired(false) and
        // then this call, getRequired still returns false.
        this._has_required= false;
    }

    public void deleteSize(
    ) {
        // Likewise keeps _size: after setSize(5.0) and deleteSize, getSize still returns 5.0 while
        // hasSize returns false.
        this._has_size= false;
    }

    public Location getLocation(
    ) {
        return _location;
    }

    public LocationProperties getLocationProperties(
    ) {
        return _locationProperties;
    }

    public String getName(
    ) {
        return _name;
    }

    public boolean getRequired(
    ) {
        return _required;
    }

    public double getSize(
    ) {
        return _size;
    }

    public FileTypeTypeType getType(
    ) {
        return _type;
    }

    public boolean hasRequired(
    ) {
        return _has_required;
    }

    public boolean hasSize(
    ) {
        return _has_size;
    }

    /**
     * Reads the same field as getRequired, so both accessors always agree.
     */
    public boolean isRequired(
    ) {
        return _required;
    }

    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setLocation(
            final Location location) {
        this._location = location;
    }

    public void setLocationProperties(
            final LocationProperties locationProperties) {
        this._locationProperties = locationProperties;
    }

    public void setName(
            final String name) {
        this._name = name;
    }

    public void setRequired(
            final boolean required) {
        this._required = required;
        // The flag is raised even when the value equals the default, so setRequired(true) still
        // makes hasRequired true.
        this._has_required = true;
    }

    public void setSize(
            final double size) {
        this._size = size;
        this._has_size = true;
    }

    public void setType(
            final FileTypeTypeType type) {
        this._type = type;
    }

    public static org.solneno.broker.schemas.resreqs.FileType unmarshalFileType(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.solneno.broker.schemas.resreqs.FileType) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.FileType.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
