/*
 * Maps the XML type name PreferencesTypePreferenceTypeType to the matching enum for Castor XML.
 * Only two fields receive values, both in the constructor: the XML name and the false
 * element-definition flag. The other fields keep their null defaults, and the getters report these
 * values, the enum class, and the descriptor itself as validator.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class PreferencesTypePreferenceTypeTypeDescriptor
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

    public PreferencesTypePreferenceTypeTypeDescriptor() {
        super();
        _elementDefinition = false;
        // Returned unchanged by getXMLName, so this spelling is the one the descriptor reports.
        _xmlName = "PreferencesTypePreferenceTypeType";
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
        return org.solneno.broker.schemas.resreqs.types.PreferencesTypePreferenceTypeType.class;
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

} //-- PreferencesTypePreferenceTypeTypeDescriptor
