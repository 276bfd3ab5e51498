/*
 * Holds an ordered list of host name strings for XML data binding, kept in a Vector that the
 * constructor creates and that only this object changes. The add, get, set, remove and enumerate
 * methods follow the same index rules as the other binding lists: add accepts 0 to size, while get
 * and set accept 0 to size minus one. XML reading, writing and validation are delegated to Castor.
 */
package org.solneno.broker.schemas.resreqs;

public class HostCandidatesType
	implements java.io.Serializable
{


      //////////////////
     ////  FIELDS  ////
    //////////////////

    private java.util.Vector<String> _hostNameList;


      ////////////////////
     ////  METHODS   ////
    ////////////////////

    public HostCandidatesType() {
        super();
        // Is never null after construction, so every accessor can use the list directly;
        // duplicates and null names are accepted.
        _hostNameList = new java.util.Vector<String>();
    }

    public void addHostName(
            final String vHostName)
    throws java.lang.IndexOutOfBoundsException {
        _hostNameList.addElement(vHostName);
    }

    public void addHostName(
            final int index,
            final String vHostName)
    throws java.lang.IndexOutOfBoundsException {
        // Inserts before index and shifts later names up. Index equal to the size appends, and any
        // index beyond it throws from Vector.add.
        _hostNameList.add(index, vHostName);
    }

    public java.util.Enumeration<? extends String> enumerateHostName(
    ) {
        // Enumerates the live list, so names added or removed during the walk affect what it
        // returns.
        return _hostNameList.elements();
    }

    public String getHostName(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _hostNameList.size())) {
            // An empty list gives the range [0..-1] in the message, and every index is rejected.
            throw new IndexOutOfBoundsException("getHostName: Index value '" + index + "' not in range [0.." + (_hostNameList.size() - 1) + "]");
        }

        return (String) _hostNameList.get(index);
    }

    public String[] getHostName(
    ) {
        String[] array = new String[0];
        // Returns a fresh String array sized to the list, so an empty list yields a zero-length
        // array, never null.
        return (String[]) _hostNameList.toArray(array);
    }

    public int getHostNameCount(
    ) {
        return _hostNameList.size();
    }

    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            // Only ValidationException is turned into false.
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

    public void removeAllHostName(
    ) {
        _hostNameList.clear();
    }

    public boolean removeHostName(
            final String vHostName) {
        // Matching uses String.equals, so it is exact and case-sensitive. Only the first equal
        // name is removed, and further duplicates stay.
        boolean removed = _hostNameList.remove(vHostName);
        return removed;
    }

    public String removeHostNameAt(
            final int index) {
        // Vector.remove throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus
        // one, since no explicit check precedes it.
        Object obj = _hostNameList.remove(index);
        return (String) obj;
    }

    public void setHostName(
            final int index,
            final String vHostName)
    throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index >= _hostNameList.size())) {
            // Replacing needs an existing position, so an index equal to the size is rejected
            // here.
            throw new IndexOutOfBoundsException("setHostName: Index value '" + index + "' not in range [0.." + (_hostNameList.size() - 1) + "]");
        }

        _hostNameList.set(index, vHostName);
    }

    public void setHostName(
            final String[] vHostNameArray) {
        //-- copy array
        _hostNameList.clear();

        // Runs after the clear, so the array's names replace the old content in array order. A
        // null array throws here with the list already empty.
        for (int i = 0; i < vHostNameArray.length; i++) {
                _hostNameList.add(vHostNameArray[i]);
        }
    }

    public static org.solneno.broker.schemas.resreqs.HostCandidatesType unmarshalHostCandidatesType(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Reads one instance from XML through Castor and casts the returned Object to this class.
        return (org.solneno.broker.schemas.resreqs.HostCandidatesType) org.exolab.castor.xml.Unmarshaller.unmarshal(org.solneno.broker.schemas.resreqs.HostCandidatesType.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // Creates a new Castor Validator on each call and throws ValidationException if this
        // object fails a descriptor constraint.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
