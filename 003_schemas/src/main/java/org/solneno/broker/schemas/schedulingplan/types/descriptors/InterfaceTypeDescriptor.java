/*
 * Registers the InterfaceType enum with Castor's XML binding under the name "InterfaceType", as a
 * named type with no namespace, identity or child field descriptors; its getters only return
 * constants or values fixed in the constructor.
 */
package org.solneno.broker.schemas.schedulingplan.types.descriptors;

public class InterfaceTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {
	
	private boolean _elementDefinition;
	private java.lang.String _nsPrefix;
	private java.lang.String _nsURI;
	private java.lang.String _xmlName;
	/**
	 * Like the two namespace fields above, this is never assigned, so its getter returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;
	
	
	public InterfaceTypeDescriptor() {
		// No super() call is written; the implicit one runs first, then these two assignments.
		_elementDefinition = false;
        _xmlName = "InterfaceType";
	}
	
	 public org.exolab.castor.mapping.AccessMode getAccessMode()
     {
         return null;
     }
	 
	 public org.exolab.castor.mapping.FieldDescriptor getIdentity()
     {
         return _identity;
     }
	 
	 public java.lang.Class getJavaClass()
     {
         return org.solneno.broker.schemas.schedulingplan.types.InterfaceType.class;
     }
	 
	 public java.lang.String getNameSpacePrefix()
     {
         return _nsPrefix;
     }

     public java.lang.String getNameSpaceURI()
     {
         return _nsURI;
     }
     
     public org.exolab.castor.xml.TypeValidator getValidator()
     {
         return this;
     }
     
     public java.lang.String getXMLName()
     {
         return _xmlName;
     }
     
     public boolean isElementDefinition()
     {
         return _elementDefinition;
     }

}
