/*
 * Describes, for the Castor XML framework, how the ComputingResourceNetParameterTypeNameType enum
 * is named in XML. The constructor sets the XML name and marks the type as not an element
 * definition. The getters report those settings and the Java class, and the descriptor serves as
 * its own type validator.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class ComputingResourceNetParameterTypeNameTypeDescriptor
    extends XMLClassDescriptorImpl
{

    private boolean _elementDefinition;

    private String _nsPrefix;

    private String _nsURI;

    private String _xmlName;

    /**
     * Never assigned in this class, so getIdentity returns null; the prefix and URI fields are
     * likewise never assigned, so their getters also return null.
     */
    private XMLFieldDescriptor _identity;


      //----------------/
      //- Constructors -/
      //----------------/

    public ComputingResourceNetParameterTypeNameTypeDescriptor() {
        super();
        _elementDefinition = false;
        _xmlName = "ComputingResourceNetParameterTypeNameType";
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
        return org.solneno.broker.schemas.resreqs.types.ComputingResourceNetParameterTypeNameType.class;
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

} //-- ComputingResourceNetParameterTypeNameTypeDescriptor
