/*
 * Tells Castor XML how FileTypeTypeType appears in XML: its XML name matches the enum's simple
 * name, it is not an element definition, and its namespace prefix, URI and identity are null. The
 * getters return those fixed answers, and getValidator returns the descriptor itself.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class FileTypeTypeTypeDescriptor
    extends XMLClassDescriptorImpl
{

    private boolean _elementDefinition;

    private String _nsPrefix;

    private String _nsURI;

    private String _xmlName;

    /**
     * Left null because nothing in this class assigns it.
     */
    private XMLFieldDescriptor _identity;


      //----------------/
      //- Constructors -/
      //----------------/

    public FileTypeTypeTypeDescriptor() {
        super();
        _elementDefinition = false;
        // The only place the XML name is set; getXMLName returns it unchanged.
        _xmlName = "FileTypeTypeType";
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
        return org.solneno.broker.schemas.resreqs.types.FileTypeTypeType.class;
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

} //-- FileTypeTypeTypeDescriptor
