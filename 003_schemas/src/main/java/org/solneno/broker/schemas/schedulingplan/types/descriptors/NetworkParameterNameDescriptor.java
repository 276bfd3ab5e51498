/*
 * Describes the NetworkParameterName enum to Castor's XML binding: XML name
 * "NetworkParameterName", namespace prefix and URI null, no identity and no field descriptors, and
 * not a global element definition.
 */
package org.solneno.broker.schemas.schedulingplan.types.descriptors;

public class NetworkParameterNameDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;
	private java.lang.String _nsPrefix;
	private java.lang.String _nsURI;
	private java.lang.String _xmlName;
	/**
	 * Never assigned anywhere in the class, so getIdentity returns null, as do the two namespace
	 * getters for their fields.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;
	
	
	
	public NetworkParameterNameDescriptor() {
		_elementDefinition = false;
        _xmlName = "NetworkParameterName";
	}
	
	@Override
	 public org.exolab.castor.mapping.AccessMode getAccessMode()
     {
         return null;
     }
	@Override
	 public org.exolab.castor.mapping.FieldDescriptor getIdentity()
     {
         return _identity;
     }
	@Override
	 public java.lang.Class getJavaClass()
     {
         return org.solneno.broker.schemas.schedulingplan.types.NetworkParameterName.class;
     }
	@Override
	 public java.lang.String getNameSpacePrefix()
     {
         return _nsPrefix;
     }
	@Override
     public java.lang.String getNameSpaceURI()
     {
         return _nsURI;
     }
 	@Override
     public org.exolab.castor.xml.TypeValidator getValidator()
     {
         // The class validator is the descriptor itself, so validation uses what
         // XMLClassDescriptorImpl supplies.
         return this;
     }
 	@Override
     public java.lang.String getXMLName()
     {
         return _xmlName;
     }
 	public boolean isElementDefinition()
     {
         return _elementDefinition;
     }
	
}
