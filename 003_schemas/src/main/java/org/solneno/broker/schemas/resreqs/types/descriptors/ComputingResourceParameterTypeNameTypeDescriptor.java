/*
 * Supplies Castor XML with the naming and class information for
 * ComputingResourceParameterTypeNameType. The constructor sets the XML name to the class's simple
 * name and clears the element-definition flag. Each getter hands back one of those settings or a
 * fixed answer.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class ComputingResourceParameterTypeNameTypeDescriptor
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

    public ComputingResourceParameterTypeNameTypeDescriptor() {
        super();
        // False here, so isElementDefinition reports the type as not an element definition.
        _elementDefinition = false;
        _xmlName = "ComputingResourceParameterTypeNameType";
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
        return org.solneno.broker.schemas.resreqs.types.ComputingResourceParameterTypeNameType.class;
    }

    public String getNameSpacePrefix()
    {
        return _nsPrefix;
    }

    public String getNameSpaceURI() {
        return _nsURI;
    }

    /**
     * Returns the descriptor itself, which compiles because the XMLClassDescriptorImpl base also
     * implements Castor's TypeValidator.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public String getXMLName() {
        return _xmlName;
    }

    public boolean isElementDefinition() {
        return _elementDefinition;
    }

} //-- ComputingResourceParameterTypeNameTypeDescriptor
