/*
 * Provides Castor XML with the descriptor for ParameterOptimizationTypeType, whose XML name is the
 * same as the enum's simple name. The constructor sets only that name and the element-definition
 * flag, so identity, prefix and namespace URI stay null and their getters return null.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class ParameterOptimizationTypeTypeDescriptor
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

    public ParameterOptimizationTypeTypeDescriptor() {
        super();
        _elementDefinition = false;
        _xmlName = "ParameterOptimizationTypeType";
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
        // Names the enum holding GAIN and COST as the Java type this descriptor stands for.
        return org.solneno.broker.schemas.resreqs.types.ParameterOptimizationTypeType.class;
    }

    public String getNameSpacePrefix()
    {
        return _nsPrefix;
    }

    public String getNameSpaceURI() {
        return _nsURI;
    }

    /**
     * Returning this works because the base class is also a TypeValidator.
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

} //-- ParameterOptimizationTypeTypeDescriptor
