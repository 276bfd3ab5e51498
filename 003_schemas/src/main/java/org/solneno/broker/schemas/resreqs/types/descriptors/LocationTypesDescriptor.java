/*
 * Gives Castor XML the descriptor for the LocationTypes enum. Construction records the XML name
 * and a false element-definition flag, and nothing changes them afterwards. The getters return
 * those values, the enum class, and null for identity, namespace prefix and namespace URI, since
 * those fields are never written.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class LocationTypesDescriptor
    extends XMLClassDescriptorImpl
{

    private boolean _elementDefinition;

    private String _nsPrefix;

    private String _nsURI;

    private String _xmlName;

    private XMLFieldDescriptor _identity;


      //----------------/
      //- Constructors -/
      //----------------/

    public LocationTypesDescriptor() {
        super();
        _elementDefinition = false;
        _xmlName = "LocationTypes";
    }


      //-----------/
      //- Methods -/
      //-----------/

    public AccessMode getAccessMode()
    {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return _identity;
    }

    public Class getJavaClass()
    {
        return org.solneno.broker.schemas.resreqs.types.LocationTypes.class;
    }

    public String getNameSpacePrefix()
    {
        return _nsPrefix;
    }

    public String getNameSpaceURI() {
        return _nsURI;
    }

    /**
     * Returning this makes the validation inherited from XMLClassDescriptorImpl the type's
     * validator.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    /**
     * Returns "LocationTypes", identical to the enum's simple name.
     */
    public String getXMLName() {
        return _xmlName;
    }

    public boolean isElementDefinition() {
        return _elementDefinition;
    }

} //-- LocationTypesDescriptor
