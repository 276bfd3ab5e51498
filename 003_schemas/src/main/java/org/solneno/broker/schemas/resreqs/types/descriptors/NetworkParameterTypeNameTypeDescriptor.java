/*
 * Describes NetworkParameterTypeNameType to the Castor XML framework by reporting a fixed XML
 * name, a Java class, a false element-definition flag, and null identity and namespace values. All
 * state is set in the constructor or left at its default, so every getter returns the same answer
 * on each call, and the descriptor validates through itself.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class NetworkParameterTypeNameTypeDescriptor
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

    public NetworkParameterTypeNameTypeDescriptor() {
        super();
        _elementDefinition = false;
        // Matches the enum's simple name exactly, capital N included.
        _xmlName = "NetworkParameterTypeNameType";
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
        return org.solneno.broker.schemas.resreqs.types.NetworkParameterTypeNameType.class;
    }

    public String getNameSpacePrefix()
    {
        return _nsPrefix;
    }

    public String getNameSpaceURI() {
        return _nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public String getXMLName() {
        return _xmlName;
    }

    public boolean isElementDefinition() {
        return _elementDefinition;
    }

} //-- NetworkParameterTypeNameTypeDescriptor
