/*
 * Holds one execution entry for XML data binding: an Executable reference plus three ordered
 * lists, the stdin and stdout lists of FileType and a list of ResourceConsumptionProfileType. Each
 * list is a Vector created in the constructor and held only by this object, and callers reach it
 * through add, get, set, remove and enumerate methods that follow one pattern per list. Reading
 * and writing XML goes through Castor's static Unmarshaller and Marshaller, and validate passes
 * the whole object to Castor's Validator, which isValid wraps as a boolean check.
 */
package org.solneno.broker.schemas.resreqs;

public class ExecutionType
	implements java.io.Serializable
{


      //////////////////
     ////  FIELDS  ////
    //////////////////

    private Executable _executable;

    /**
     * Each list keeps insertion order and accepts duplicates and null entries, since Vector allows
     * both.
     */
    private java.util.Vector<FileType> _stdinList;

    private java.util.Vector<FileType> _stdoutList;

    private java.util.Vector<ResourceConsumptionProfileType> _resourceConsumptionProfileList;


      ////////////////////
     ////  METHODS   ////
    ////////////////////

    public ExecutionType() {
        super();
        // All three lists are created here, so the accessors can call size(), clear() or get() on
        // them without a null check.
        _stdinList = new java.util.Vector<FileType>();
        _stdoutList = new java.util.Vector<FileType>();
        _resourceConsumptionProfileList = new java.util.Vector<ResourceConsumptionProfileType>();
    }

    public void addResourceConsumptionProfile(
            ResourceConsumptionProfileType vResourceConsumptionProfile)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end; addElement only grows the list, so the declared
        // IndexOutOfBoundsException does not come from this call.
        _resourceConsumptionProfileList.addElement(vResourceConsumptionProfile);
    }

    public void addResourceConsumptionProfile(
            final int index,
            ResourceConsumptionProfileType vResourceConsumptionProfile)
    throws java.lang.IndexOutOfBoundsException {
        // Inserts before the element at index and shifts later ones up. Valid indexes run from 0
        // to the current size inclusive, so for a list of 2, index 2 appends and index 3 or -1
        // makes Vector.add throw.
        _resourceConsumptionProfileList.add(index, vResourceConsumptionProfile);
    }

    public void addStdin(FileType vStdin)
    throws java.lang.IndexOutOfBoundsException {
        _stdinList.addElement(vStdin);
    }

    public void addStdin(final int index, FileType vStdin)
    throws java.lang.IndexOutOfBoundsException {
        // Uses the same insert rule as the indexed profile add: 0 to size inclusive.
        _stdinList.add(index, vStdin);
    }

    public void addStdout(FileType vStdout)
    throws java.lang.IndexOutOfBoundsException {
        _stdoutList.addElement(vStdout);
    }

    public void addStdout(final int index, FileType vStdout)
    throws java.lang.IndexOutOfBoundsException {
        _stdoutList.add(index, vStdout);
    }

    public java.util.Enumeration<? extends ResourceConsumptionProfileType> enumerateResourceConsumptionProfile(
    ) {
        // Returns Vector's enumeration over the live list, not a snapshot, so adds or removes made
        // during the walk change what it returns.
        return _resourceConsumptionProfileList.elements();
    }

    public java.util.Enumeration<? extends FileType> enumerateStdin(
    ) {
        return _stdinList.elements();
    }

    public java.util.Enumeration<? extends FileType> enumerateStdout(
    ) {
        return _stdoutList.elements();
    }

    public Executable getExecutable(
    ) {
        // Stays null until setExecutable is called.
        return _executable;
    }

    public ResourceConsumptionProfileType getResourceConsumptionProfile(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        // The explicit check gives a message naming the valid range. The upper bound is size minus
        // one, so an empty list reports [0..-1] and rejects every index.
        if ((index < 0) || (index >= _resourceConsumptionProfileList.size())) {
            throw new IndexOutOfBoundsException("getResourceConsumptionProfile: Index value '" + index + "' not in range [0.." + (_resourceConsumptionProfileList.size() - 1) + "]");
        }

        return (ResourceConsumptionProfileType) _resourceConsumptionProfileList.get(index);
    }

    public ResourceConsumptionProfileType[] getResourceConsumptionProfile(
    ) {
        // Passing a zero-length typed array makes toArray allocate a new array of the right
        // element type and exact size. The caller gets a fresh array it can change without
        // affecting the list, though the elements are shared, and an empty list yields a
        // zero-length array rather than null.
        ResourceConsumptionProfileType[] array = new ResourceConsumptionProfileType[0];
        return (ResourceConsumptionProfileType[]) _resourceConsumptionProfileList.toArray(array);
    }

    public int getResourceConsumptionProfileCount(
    ) {
        return _resourceConsumptionProfileList.size();
    }

    public FileType getStdin(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _stdinList.size())) {
            throw new IndexOutOfBoundsException("getStdin: Index value '" + index + "' not in range [0.." + (_stdinList.size() - 1) + "]");
        }

        return (FileType) _stdinList.get(index);
    }

    public FileType[] getStdin(
    ) {
        FileType[] array = new FileType[0];
        return (FileType[]) _stdinList.toArray(array);
    }

    public int getStdinCount(
    ) {
        return _stdinList.size();
    }

    public FileType getStdout(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _stdoutList.size())) {
            throw new IndexOutOfBoundsException("getStdout: Index value '" + index + "' not in range [0.." + (_stdoutList.size() - 1) + "]");
        }

        return (FileType) _stdoutList.get(index);
    }

    public FileType[] getStdout(
    ) {
        FileType[] array = new FileType[0];
        return (FileType[]) _stdoutList.toArray(array);
    }

    public int getStdoutCount(
    ) {
        return _stdoutList.size();
    }

    public boolean isValid(
    ) {
        try {
            // Only ValidationException becomes false; runtime exceptions from the validator still
            // propagate to the caller.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Writes this object as XML through Castor's static Marshaller; the signature shows it can
        // fail with ValidationException as well as MarshalException.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Works like the Writer form, but delivers the XML as SAX events to the handler instead of
        // as text.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllResourceConsumptionProfile(
    ) {
        _resourceConsumptionProfileList.clear();
    }

    public void removeAllStdin(
    ) {
        _stdinList.clear();
    }

    public void removeAllStdout(
    ) {
        _stdoutList.clear();
    }

    public boolean removeResourceConsumptionProfile(
            final ResourceConsumptionProfileType vResourceConsumptionProfile) {
        // Removes only the first element equal to the argument under equals. It returns false and
        // leaves the list unchanged when nothing matches.
        boolean removed = _resourceConsumptionProfileList.remove(vResourceConsumptionProfile);
        return removed;
    }

    public ResourceConsumptionProfileType removeResourceConsumptionProfileAt(
            final int index) {
        // Unlike the indexed getter there is no explicit range check, so Vector.remove itself
        // throws ArrayIndexOutOfBoundsException outside 0 to size minus one. Later elements shift
        // down: removing index 0 from [a, b, c] returns a and leaves [b, c].
        Object obj = _resourceConsumptionProfileList.remove(index);
        return (ResourceConsumptionProfileType) obj;
    }

    public boolean removeStdin(
            final FileType vStdin) {
        boolean removed = _stdinList.remove(vStdin);
        return removed;
    }

    public FileType removeStdinAt(
            final int index) {
        Object obj = _stdinList.remove(index);
        return (FileType) obj;
    }

    public boolean removeStdout(
            final FileType vStdout) {
        boolean removed = _stdoutList.remove(vStdout);
        return removed;
    }

    public FileType removeStdoutAt(
            final int index) {
        Object obj = _stdoutList.remove(index);
        return (FileType) obj;
    }

    public void setExecutable(
            final Executable executable) {
        this._executable = executable;
    }

    public void setResourceConsumptionProfile(
            final int index,
            final ResourceConsumptionProfileType vResourceConsumptionProfile)
    throws java.lang.IndexOutOfBoundsException {
        // Replaces an element in place without changing the size. Unlike the indexed add, an index
        // equal to the size is rejected: for 2 elements only 0 and 1 pass.
        if ((index < 0) || (index >= _resourceConsumptionProfileList.size())) {
            throw new IndexOutOfBoundsException("setResourceConsumptionProfile: Index value '" + index + "' not in range [0.." + (_resourceConsumptionProfileList.size() - 1) + "]");
        }

        _resourceConsumptionProfileList.set(index, vResourceConsumptionProfile);
    }

    public void setResourceConsumptionProfile(
            final ResourceConsumptionProfileType[] vResourceConsumptionProfileArray) {
        // The list is cleared before the array is read, so the call replaces the whole content
        // rather than appending. A null array throws NullPointerException at the length read,
        // after the list has already been emptied.
        _resourceConsumptionProfileList.clear();

        for (int i = 0; i < vResourceConsumptionProfileArray.length; i++) {
                // Copies references, not objects, so later writes to the array slots do not reach
                // the list, but changes made to a shared element do.
                _resourceConsumptionProfileList.add(vResourceConsumptionProfileArray[i]);
        }
    }

    public void setStdin(
            final int index,
            final FileType vStdin)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _stdinList.size())) {
            throw new IndexOutOfBoundsException("setStdin: Index value '" + index + "' not in range [0.." + (_stdinList.size() - 1) + "]");
        }

        _stdinList.set(index, vStdin);
    }

    public void setStdin(
            final FileType[] vStdinArray) {
        //-- copy array
        _stdinList.clear();

        for (int i = 0; i < vStdinArray.length; i++) {
                // Uses the same clear-then-copy order as the profile array setter, so an empty
                // array leaves the stdin list empty.
                _stdinList.add(vStdinArray[i]);
        }
    }

    public void setStdout(
            final int index,
            final FileType vStdout)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _stdoutList.size())) {
            throw new IndexOutOfBoundsException("setStdout: Index value '" + index + "' not in range [0.." + (_stdoutList.size() - 1) + "]");
        }

        _stdoutList.set(index, vStdout);
    }

    public void setStdout(
            final FileType[] vStdoutArray) {
        //-- copy array
        _stdoutList.clear();

        for (int i = 0; i < vStdoutArray.length; i++) {
                _stdoutList.add(vStdoutArray[i]);
        }
    }

    public static org.solneno.broker.schemas.resreqs.ExecutionType unmarshalExecutionType(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static factory that builds a new instance from XML; Castor returns Object, so the result
        // is cast to this class.
        return (org.solneno.broker.schemas.resreqs.ExecutionType) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.ExecutionType.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made on each call and checks this object against its Castor class
        // descriptor, throwing ValidationException when a constraint fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
