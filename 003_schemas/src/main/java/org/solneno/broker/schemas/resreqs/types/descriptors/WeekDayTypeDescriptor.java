/*
 * Describes the WeekDayType class to Castor XML with the XML name weekDayType and a false
 * element-definition flag. Identity, namespace prefix and namespace URI stay null because nothing
 * assigns them. Each getter returns one of these fixed values, the class literal, or the
 * descriptor itself as validator.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class WeekDayTypeDescriptor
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

    public WeekDayTypeDescriptor() {
        super();
        _elementDefinition = false;
        // Starts with a lowercase w, so the XML name differs from the Java simple name
        // WeekDayType; renaming either one leaves the other unchanged.
        _xmlName = "weekDayType";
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
        return org.solneno.broker.schemas.resreqs.types.WeekDayType.class;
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

} //-- WeekDayTypeDescriptor
