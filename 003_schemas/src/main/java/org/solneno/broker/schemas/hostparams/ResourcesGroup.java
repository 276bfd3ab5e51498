/*
 * Describes one group of resources for Castor XML binding. It holds a group id, one GroupResources
 * value, one NetworkResourceType for the network inside the group, a list of NetworkParamsToGroup
 * entries and an AdditionalPropertiesType. The single-valued parts are plain fields with a get and
 * a set. The list follows the same add, get, set, remove and copy pattern as the other list
 * holders in this package. validate and isValid hand the object to Castor's Validator, marshal
 * writes it as XML, and unmarshalResourcesGroup builds one from a Reader.
 */
package org.solneno.broker.schemas.hostparams;

/**
 * Class ResourcesGroup.
 */

public class ResourcesGroup implements java.io.Serializable
{

  //--------------------------/

  // - Class/Member Variables -

  // --------------------------/

  private java.lang.String _groupId;

  /**
   * Single value, null until setGroupResources is called; nothing here checks that it has been
   * set.
   */
  private GroupResources _groupResources;

  /**
   * Kept apart from the list below: this field holds one value, while the list can hold many
   * NetworkParamsToGroup entries.
   */
  private NetworkResourceType _networkParamsInsideGroup;

  /**
   * Starts empty rather than null, so the count and array getters work on a freshly built object.
   */
  private java.util.Vector<NetworkParamsToGroup> _networkParamsToGroupList = new java.util.Vector<NetworkParamsToGroup>();

  /**
   * Null until setAdditionalProperties is called.
   */
  private AdditionalPropertiesType _additionalProperties;

  // ----------------/

  // - Constructors -

  // ----------------/

  public ResourcesGroup()

  {

    super();

  } // -- org.solneno.broker.schemas.hostparams.ResourcesGroup()

  // -----------/

  // - Methods -

  // -----------/

  public void addNetworkParamsToGroup(NetworkParamsToGroup vNetworkParamsToGroup)

      throws java.lang.IndexOutOfBoundsException

  {

    // Appends after the last entry, with no check for duplicates or null.
    _networkParamsToGroupList.addElement(vNetworkParamsToGroup);

  } // -- void addNetworkParamsToGroup(NetworkParamsToGroup)

  public void addNetworkParamsToGroup(int index, NetworkParamsToGroup vNetworkParamsToGroup)

      throws java.lang.IndexOutOfBoundsException

  {

    // Indexes from 0 up to the current size are accepted, with size meaning append; with entries A
    // and B, index 0 gives X, A, B.
    _networkParamsToGroupList.add(index, vNetworkParamsToGroup);

  } // -- void addNetworkParamsToGroup(int, NetworkParamsToGroup)

  public java.util.Enumeration<? extends NetworkParamsToGroup> enumerateNetworkParamsToGroup()

  {

    // A live view of the list, not a snapshot.
    return _networkParamsToGroupList.elements();

  } // -- java.util.Enumeration enumerateNetworkParamsToGroup()

  public AdditionalPropertiesType getAdditionalProperties()

  {

    return this._additionalProperties;

  } // -- AdditionalPropertiesType getAdditionalProperties()

  public java.lang.String getGroupId()

  {

    return this._groupId;

  } // -- java.lang.String getGroupId()

  public GroupResources getGroupResources()

  {

    // Returns the stored reference itself, so changes made to the returned object change this
    // group's state.
    return this._groupResources;

  } // -- GroupResources getGroupResources()

  public NetworkResourceType getNetworkParamsInsideGroup()

  {

    return this._networkParamsInsideGroup;

  } // -- NetworkResourceType getNetworkParamsInsideGroup()

  public NetworkParamsToGroup getNetworkParamsToGroup(int index)

      throws java.lang.IndexOutOfBoundsException

  {

    // check bounds for index

    if ((index < 0) || (index >= _networkParamsToGroupList.size()))

    {

      // The message names the valid range; with 2 entries, index -1 gives "Index value '-1' not in
      // range [0..1]".
      throw new IndexOutOfBoundsException("getNetworkParamsToGroup: Index value '" + index + "' not in range ["

          + "0.." + (_networkParamsToGroupList.size() - 1) + "]");

    }

    return _networkParamsToGroupList.get(index);

  } // -- NetworkParamsToGroup getNetworkParamsToGroup(int)

  public NetworkParamsToGroup[] getNetworkParamsToGroup()

  {

    int size = _networkParamsToGroupList.size();

    // A new array of the current size; the entries are shared with the list, so only the array
    // slots are independent.
    NetworkParamsToGroup[] mArray = new NetworkParamsToGroup[size];

    for (int index = 0; index < size; index++)

    {

      mArray[index] = _networkParamsToGroupList.get(index);

    }

    return mArray;

  } // -- NetworkParamsToGroup[] getNetworkParamsToGroup()

  public int getNetworkParamsToGroupCount()

  {

    return _networkParamsToGroupList.size();

  } // -- int getNetworkParamsToGroupCount()

  public boolean isValid()

  {

    try

    {

      // All checks happen in validate; isValid only turns a ValidationException into false.
      validate();

    }

    catch (org.exolab.castor.xml.ValidationException vex)

    {

      return false;

    }

    return true;

  } // -- boolean isValid()

  public void marshal(java.io.Writer out)

      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    // Castor's static Marshaller writes this object and the values it references as XML to the
    // writer.
    org.exolab.castor.xml.Marshaller.marshal(this, out);

  } // -- void marshal(java.io.Writer)

  public void marshal(org.xml.sax.ContentHandler handler)

      throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    // Same as the Writer form, but the output goes to the handler as SAX events instead of text.
    org.exolab.castor.xml.Marshaller.marshal(this, handler);

  } // -- void marshal(org.xml.sax.ContentHandler)

  public void removeAllNetworkParamsToGroup()

  {

    _networkParamsToGroupList.clear();

  } // -- void removeAllNetworkParamsToGroup()

  public boolean removeNetworkParamsToGroup(NetworkParamsToGroup vNetworkParamsToGroup)

  {

    // Removes the first entry equal to the argument; false means no entry matched and nothing
    // changed.
    boolean removed = _networkParamsToGroupList.remove(vNetworkParamsToGroup);

    return removed;

  } // -- boolean removeNetworkParamsToGroup(NetworkParamsToGroup)

  public NetworkParamsToGroup removeNetworkParamsToGroupAt(int index)

  {

    // The cast always succeeds because the Vector is typed; a bad index throws
    // ArrayIndexOutOfBoundsException from Vector, without the range message.
    java.lang.Object obj = _networkParamsToGroupList.remove(index);

    return (NetworkParamsToGroup) obj;

  } // -- NetworkParamsToGroup removeNetworkParamsToGroupAt(int)

  public void setAdditionalProperties(AdditionalPropertiesType additionalProperties)

  {

    this._additionalProperties = additionalProperties;

  } // -- void setAdditionalProperties(AdditionalPropertiesType)

  public void setGroupId(java.lang.String groupId)

  {

    // There is no check on the id; null or empty strings are stored as given.
    this._groupId = groupId;

  } // -- void setGroupId(java.lang.String)

  public void setGroupResources(GroupResources groupResources)

  {

    this._groupResources = groupResources;

  } // -- void setGroupResources(GroupResources)

  public void setNetworkParamsInsideGroup(NetworkResourceType networkParamsInsideGroup)

  {

    // Replaces the single value; the list of NetworkParamsToGroup is not touched.
    this._networkParamsInsideGroup = networkParamsInsideGroup;

  } // -- void setNetworkParamsInsideGroup(NetworkResourceType)

  public void setNetworkParamsToGroup(int index, NetworkParamsToGroup vNetworkParamsToGroup)

      throws java.lang.IndexOutOfBoundsException

  {

    // check bounds for index

    if ((index < 0) || (index >= _networkParamsToGroupList.size()))

    {

      // Unlike the indexed add, this rejects an index equal to size, so it cannot append.
      throw new IndexOutOfBoundsException("setNetworkParamsToGroup: Index value '" + index + "' not in range ["

          + "0.." + (_networkParamsToGroupList.size() - 1) + "]");

    }

    _networkParamsToGroupList.set(index, vNetworkParamsToGroup);

  } // -- void setNetworkParamsToGroup(int, NetworkParamsToGroup)

  public void setNetworkParamsToGroup(NetworkParamsToGroup[] vNetworkParamsToGroupArray)

  {

    // -- copy array

    _networkParamsToGroupList.clear();

    // The old entries were cleared just above; the array's order becomes the list order, and a
    // null array throws NullPointerException with the list already empty.
    for (int i = 0; i < vNetworkParamsToGroupArray.length; i++)

    {

      _networkParamsToGroupList.add(vNetworkParamsToGroupArray[i]);

    }

  } // -- void setNetworkParamsToGroup(NetworkParamsToGroup)

  public static org.solneno.broker.schemas.hostparams.ResourcesGroup unmarshalResourcesGroup(java.io.Reader reader)

      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    // Reads XML from the reader and casts Castor's Object result to this class.
    return (org.solneno.broker.schemas.hostparams.ResourcesGroup) org.exolab.castor.xml.Unmarshaller

        .unmarshal(org.solneno.broker.schemas.hostparams.ResourcesGroup.class, reader);

  } // -- org.solneno.broker.schemas.hostparams.ResourcesGroup

  // unmarshalResourcesGroup(java.io.Reader)

  public void validate() throws org.exolab.castor.xml.ValidationException

  {

    // A new Validator is built for each call; the outcome depends on Castor's rules for this
    // class.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();

    validator.validate(this);

  } // -- void validate()
}
