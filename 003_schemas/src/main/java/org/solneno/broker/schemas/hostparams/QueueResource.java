/*
 * Holds one queue resource for XML binding with Castor: a resource id string and an ordered,
 * growable list of QueueParameterType entries. Callers build or change the list through the add,
 * set and remove methods. They read it by index, as a copied array or as an enumeration. marshal
 * turns the whole object into XML, and unmarshalQueueResource rebuilds one from a Reader. validate
 * and isValid hand the object to Castor's Validator, so the checks applied come from Castor's
 * rules for this class rather than from code here.
 */
package org.solneno.broker.schemas.hostparams;

/**
 * Class QueueResource.
 */

public class QueueResource implements java.io.Serializable
{

  //--------------------------/

  // - Class/Member Variables -

  // --------------------------/

  private java.lang.String _resourceId;

  /**
   * Order matters: index 0 is the first entry, and positions shift when entries are inserted or
   * removed in the middle. The list starts empty and no method replaces it, so the count is 0
   * until something is added.
   */
  private java.util.Vector<QueueParameterType> _queueParameterList = new java.util.Vector<QueueParameterType>();

  // ----------------/

  // - Constructors -

  // ----------------/

  public QueueResource()

  {

    super();

  } // -- org.solneno.broker.schemas.hostparams.QueueResource()

  // -----------/

  // - Methods -

  // -----------/

  public void addQueueParameter(QueueParameterType vQueueParameter)

      throws java.lang.IndexOutOfBoundsException

  {

    // Appends at the end; a null argument is stored like any other value.
    _queueParameterList.addElement(vQueueParameter);

  } // -- void addQueueParameter(QueueParameterType)

  public void addQueueParameter(int index, QueueParameterType vQueueParameter)

      throws java.lang.IndexOutOfBoundsException

  {

    // Vector accepts an index from 0 up to the current size inclusive, and index equal to size
    // appends. Entries at or after the index move one place right; with 2 entries, index 1 puts
    // the new one second and the old second becomes third.
    _queueParameterList.add(index, vQueueParameter);

  } // -- void addQueueParameter(int, QueueParameterType)

  public java.util.Enumeration<? extends QueueParameterType> enumerateQueueParameter()

  {

    // The enumeration reads the list itself rather than a copy, so changes made while it is in use
    // show through.
    return _queueParameterList.elements();

  } // -- java.util.Enumeration enumerateQueueParameter()

  public QueueParameterType getQueueParameter(int index)

      throws java.lang.IndexOutOfBoundsException

  {

    // check bounds for index

    if ((index < 0) || (index >= _queueParameterList.size()))

    {

      // Gives the valid range in the message; with 3 entries and index 3 it reads "Index value '3'
      // not in range [0..2]", and on an empty list the upper end prints as -1.
      throw new IndexOutOfBoundsException("getQueueParameter: Index value '" + index + "' not in range ["

          + "0.." + (_queueParameterList.size() - 1) + "]");

    }

    return _queueParameterList.get(index);

  } // -- QueueParameterType getQueueParameter(int)

  public QueueParameterType[] getQueueParameter()

  {

    int size = _queueParameterList.size();

    // The array is new, so changing its slots does not change the list, but each slot refers to
    // the same object the list holds.
    QueueParameterType[] mArray = new QueueParameterType[size];

    for (int index = 0; index < size; index++)

    {

      mArray[index] = _queueParameterList.get(index);

    }

    return mArray;

  } // -- QueueParameterType[] getQueueParameter()

  public int getQueueParameterCount()

  {

    return _queueParameterList.size();

  } // -- int getQueueParameterCount()

  public java.lang.String getResourceId()

  {

    return this._resourceId;

  } // -- java.lang.String getResourceId()

  public boolean isValid()

  {

    try

    {

      validate();

    }

    catch (org.exolab.castor.xml.ValidationException vex)

    {

      // Only ValidationException is turned into false; any other exception from validate still
      // propagates.
      return false;

    }

    return true;

  } // -- boolean isValid()

  public void marshal(java.io.Writer out)

      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    org.exolab.castor.xml.Marshaller.marshal(this, out);

  } // -- void marshal(java.io.Writer)

  public void marshal(org.xml.sax.ContentHandler handler)

      throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    org.exolab.castor.xml.Marshaller.marshal(this, handler);

  } // -- void marshal(org.xml.sax.ContentHandler)

  public void removeAllQueueParameter()

  {

    _queueParameterList.clear();

  } // -- void removeAllQueueParameter()

  public boolean removeQueueParameter(QueueParameterType vQueueParameter)

  {

    // Vector.remove(Object) matches with equals, removes only the first match and returns false if
    // none matched.
    boolean removed = _queueParameterList.remove(vQueueParameter);

    return removed;

  } // -- boolean removeQueueParameter(QueueParameterType)

  public QueueParameterType removeQueueParameterAt(int index)

  {

    // Unlike getQueueParameter, there is no explicit range check here, so a bad index surfaces as
    // Vector's own ArrayIndexOutOfBoundsException.
    java.lang.Object obj = _queueParameterList.remove(index);

    return (QueueParameterType) obj;

  } // -- QueueParameterType removeQueueParameterAt(int)

  public void setQueueParameter(int index, QueueParameterType vQueueParameter)

      throws java.lang.IndexOutOfBoundsException

  {

    // check bounds for index

    if ((index < 0) || (index >= _queueParameterList.size()))

    {

      // Replacement only: the index must name an existing entry, so unlike the two-argument add it
      // cannot append at index equal to size.
      throw new IndexOutOfBoundsException("setQueueParameter: Index value '" + index + "' not in range ["

          + "0.." + (_queueParameterList.size() - 1) + "]");

    }

    _queueParameterList.set(index, vQueueParameter);

  } // -- void setQueueParameter(int, QueueParameterType)

  public void setQueueParameter(QueueParameterType[] vQueueParameterArray)

  {

    // -- copy array

    _queueParameterList.clear();

    // Runs after the clear, so the old entries are gone even if the array is null and reading its
    // length throws NullPointerException; otherwise the list ends as the array's entries in array
    // order.
    for (int i = 0; i < vQueueParameterArray.length; i++)

    {

      _queueParameterList.add(vQueueParameterArray[i]);

    }

  } // -- void setQueueParameter(QueueParameterType)

  public void setResourceId(java.lang.String resourceId)

  {

    this._resourceId = resourceId;

  } // -- void setResourceId(java.lang.String)

  public static org.solneno.broker.schemas.hostparams.QueueResource unmarshalQueueResource(java.io.Reader reader)

      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    // Castor's Unmarshaller returns Object, and the cast narrows it to this class; parse or
    // mapping problems arrive as MarshalException or ValidationException.
    return (org.solneno.broker.schemas.hostparams.QueueResource) org.exolab.castor.xml.Unmarshaller

        .unmarshal(org.solneno.broker.schemas.hostparams.QueueResource.class, reader);

  } // -- org.solneno.broker.schemas.hostparams.QueueResource

  // unmarshalQueueResource(java.io.Reader)

  public void validate() throws org.exolab.castor.xml.ValidationException

  {

    // A new Validator is built for each call and is not kept in any field.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();

    validator.validate(this);

  } // -- void validate()
}
