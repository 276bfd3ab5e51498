/*
 * Reports TaskStatesName to Castor XML under the XML name TaskStatesName, not as an element
 * definition, with no namespace or identity values set. The descriptor holds no other state and
 * validates through itself because its base class is a TypeValidator.
 */
package org.solneno.broker.schemas.resreqs.types.descriptors;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class TaskStatesNameDescriptor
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

    public TaskStatesNameDescriptor() {
        super();
        _elementDefinition = false;
        _xmlName = "TaskStatesName";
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
        // Links the descriptor to the enum of ten task state names; together with getXMLName, this
        // class literal pairs the XML side with the Java side.
        return org.solneno.broker.schemas.resreqs.types.TaskStatesName.class;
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

} //-- TaskStatesNameDescriptor
