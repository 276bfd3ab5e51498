/*
 * Maps a Workflow object to and from a "workflow" XML element for the Castor XML framework. The
 * constructor builds three field descriptors: a repeated "parent" element of ParentType, and
 * single "or" and "and" elements of ParentOpType. Each descriptor carries an anonymous handler
 * that Castor calls to read a Workflow property when writing XML, or to create a child object and
 * attach it when reading XML. The remaining methods report the bound Java class, the element name,
 * and the namespace, which is null because nothing in this class assigns it.
 */
package org.solneno.broker.schemas.jobdesc.descriptors;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.solneno.broker.schemas.jobdesc.Workflow;

public class WorkflowDescriptor extends XMLClassDescriptorImpl {
	
    /**
     * Set to true in the constructor and reported by isElementDefinition.
     */
    private boolean _elementDefinition;
    
    /**
     * Only this class can assign these two private fields, and it never does, so both namespace
     * getters return null.
     */
    private String _nsPrefix;
    private String _nsURI;
    private String _xmlName = "workflow";

    /**
     * Never assigned here, so getIdentity returns null.
     */
    private XMLFieldDescriptor _identity;

    public WorkflowDescriptor() {
        super();
        _elementDefinition = true;
        // Marks the three child elements registered below as a choice group instead of a fixed
        // sequence.
        setCompositorAsChoice();
        // These three locals are reused in turn for the parent, or and and fields, and each is
        // fully set up before it is reassigned.
        XMLFieldDescriptorImpl        desc          = null;
        FieldHandler                     handler       = null;
        FieldValidator                fieldValidator = null;    
        
        // Binds element "parent" to Java field name "_parentList", and each occurrence becomes one
        // ParentType item.
        desc = new XMLFieldDescriptorImpl(org.solneno.broker.schemas.jobdesc.ParentType.class, "_parentList", "parent", NodeType.Element);
        
        handler = (new XMLFieldHandler() {
                public Object getValue( Object object ) throws IllegalStateException
                {
                    Workflow target = (Workflow) object;
                    return target.getParent();
                }
                public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
                {
                    try {
                        Workflow target = (Workflow) object;
                        // Each parsed "parent" element is appended through addParent, so repeated
                        // elements collect in document order. Any failure is rethrown as
                        // IllegalStateException carrying only the original's toString text, so the
                        // cause is not chained.
                        target.addParent( (org.solneno.broker.schemas.jobdesc.ParentType) value);
                    } catch (Exception ex) {
                        throw new IllegalStateException(ex.toString());
                    }
                }
                public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                    try {
                        Workflow target = (Workflow) object;
                        // Castor calls this to empty the collection through removeAllParent before
                        // it refills it.
                        target.removeAllParent();
                    } catch (Exception ex) {
                        throw new IllegalStateException(ex.toString());
                    }
                }
                public Object newInstance( Object parent ) {
                    // Castor fills this empty ParentType from the element's content and then
                    // passes it to setValue.
                    return new org.solneno.broker.schemas.jobdesc.ParentType();
                }
            } );
        // Schema type "list" with the component class tells Castor that the field holds a
        // collection of ParentType.
        desc.setSchemaType( "list");
        desc.setComponentType("org.solneno.broker.schemas.jobdesc.ParentType");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(true);
        // The descriptor is registered both as a field and as an element in the element list, and
        // the order of these calls sets the child order parent, or, and.
        this.addFieldDescriptor(desc);
        this.addSequenceElement(desc);
    
        //-- validation code for: _parentList
        fieldValidator = new FieldValidator();
        { //-- local scope
           // Validation rejects a workflow that has no "parent" element, because at least one is
           // required.
           fieldValidator.setMinOccurs( 1 );
        }
        desc.setValidator(fieldValidator);
        
        desc = new XMLFieldDescriptorImpl(org.solneno.broker.schemas.jobdesc.ParentOpType.class, "_or", "or", NodeType.Element);
        
        handler = (new XMLFieldHandler() {
                public Object getValue( Object object ) throws IllegalStateException
                {
                    Workflow target = (Workflow) object;
                    return target.getOr();
                }
                public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
                {
                    try {
                        Workflow target = (Workflow) object;
                        // A single-valued field, so a second "or" element replaces the first
                        // through setOr instead of accumulating.
                        target.setOr( (org.solneno.broker.schemas.jobdesc.ParentOpType) value);
                    } catch (Exception ex) {
                        throw new IllegalStateException(ex.toString());
                    }
                }
                public Object newInstance( Object parent ) {
                    return new org.solneno.broker.schemas.jobdesc.ParentOpType();
                }
            } );
        desc.setSchemaType( "org.solneno.broker.schemas.jobdesc.ParentOpType");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        this.addSequenceElement(desc);
    
        //-- validation code for: _or
        fieldValidator = new FieldValidator();
        { //-- local scope
           fieldValidator.setMinOccurs( 1 );
        }
        desc.setValidator(fieldValidator);
        
        // Same pattern as "or", but bound to the "and" element and to the Workflow getAnd and
        // setAnd accessors.
        desc = new XMLFieldDescriptorImpl(org.solneno.broker.schemas.jobdesc.ParentOpType.class, "_and", "and", NodeType.Element);
        
        handler = (new XMLFieldHandler() {
                public Object getValue( Object object ) throws IllegalStateException
                {
                    Workflow target = (Workflow) object;
                    return target.getAnd();
                }
                public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
                {
                    try {
                        Workflow target = (Workflow) object;
                        target.setAnd( (org.solneno.broker.schemas.jobdesc.ParentOpType) value);
                    } catch (Exception ex) {
                        throw new IllegalStateException(ex.toString());
                    }
                }
                public Object newInstance( Object parent ) {
                    return new org.solneno.broker.schemas.jobdesc.ParentOpType();
                }
            } );
        desc.setSchemaType( "org.solneno.broker.schemas.jobdesc.ParentOpType");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        this.addSequenceElement(desc);
    
        //-- validation code for: _and
        fieldValidator = new FieldValidator();
        { //-- local scope
           // As with the other two fields, the minimum is one occurrence, so validation counts a
           // missing "and" as an error.
           fieldValidator.setMinOccurs( 1 );
        }
        desc.setValidator(fieldValidator);
        
    } //-- org.solneno.broker.schemas.jobdesc.descriptors.WorkflowDescriptor()


    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return _identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    public java.lang.Class getJavaClass()
    {
        // This is the class Castor instantiates when it unmarshals a "workflow" element with this
        // descriptor.
        return org.solneno.broker.schemas.jobdesc.Workflow.class;
    } //-- java.lang.Class getJavaClass() 

    public java.lang.String getNameSpacePrefix()
    {
        return _nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    public java.lang.String getNameSpaceURI()
    {
        return _nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor is its own TypeValidator, so validating a Workflow runs the field
        // validators attached in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    public java.lang.String getXMLName()
    {
        return _xmlName;
    } //-- java.lang.String getXMLName() 
    
    public boolean isElementDefinition() {
		return _elementDefinition;
	}


}
