package org.solneno.broker.schemas.schedulingplan.descriptors;

import org.solneno.broker.schemas.schedulingplan.SchedulingPlan;
import org.solneno.broker.schemas.schedulingplan.Task;

/**
 * Class SchedulingPlanDescriptor.
 * 
 */
@SuppressWarnings("all")
public class SchedulingPlanDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * Field _elementDefinition.
	 */
	private boolean _elementDefinition;

	/**
	 * Field _nsPrefix.
	 */
	private java.lang.String _nsPrefix;

	/**
	 * Field _nsURI.
	 */
	private java.lang.String _nsURI;

	/**
	 * Field _xmlName.
	 */
	private java.lang.String _xmlName;

	/**
	 * Field _identity.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public SchedulingPlanDescriptor() {
		// The plan maps to a global element named "schedulingPlan", so its descriptor is an
		// element definition.
		super();
		_elementDefinition = true;
		_xmlName = "schedulingPlan";

		// -- set grouping compositor
		setCompositorAsSequence();

		// These three locals are reused for every field this descriptor registers.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;

		// -- initialize element descriptors

		// -- _taskList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Task.class, "_taskList", "task",
				org.exolab.castor.xml.NodeType.Element);
		// Bridges Castor to SchedulingPlan. Reads return the whole task collection, while each
		// unmarshalled task element is passed to addTask one at a time.
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public Object getValue(Object object) throws IllegalStateException {
				SchedulingPlan target = (SchedulingPlan) object;
				return target.getTask();
			}

			@Override
			public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					SchedulingPlan target = (SchedulingPlan) object;
					target.addTask((Task) value);
				} catch (Exception ex) {
					// Only the cause's text survives, because the cause itself is not attached.
					throw new IllegalStateException(ex.toString());
				}
			}

			@Override
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					SchedulingPlan target = (SchedulingPlan) object;
					// Reset empties the plan's task list through removeAllTask.
					target.removeAllTask();
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			@Override
			public Object newInstance(Object parent) {
				// Castor fills this fresh Task from the element and then hands it to setValue.
				return new Task();
			}
		});
		// Marked as a multivalued list of Task. The component type string must name the Task class
		// exactly.
		desc.setSchemaType("list");
		desc.setComponentType("org.solneno.broker.schemas.schedulingplan.Task");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Registers "task" as a child in the sequence compositor set above.
		addSequenceElement(desc);
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero means a plan with no task elements still validates.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	@Override
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// No access mode is specified for this class.
		return null;
	}

	/**
	 * Method getIdentity.
	 * 
	 * @return the identity field, null if this class has no identity.
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is never assigned, so this is always null and the plan has no identity field.
		return _identity;
	}

	/**
	 * Method getJavaClass.
	 * 
	 * @return the Java class represented by this descriptor.
	 */
	@Override
	public java.lang.Class getJavaClass() {
		return org.solneno.broker.schemas.schedulingplan.SchedulingPlan.class;
	}

	/**
	 * Method getNameSpacePrefix.
	 * 
	 * @return the namespace prefix to use when marshaling as XML.
	 */
	@Override
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	/**
	 * Method getNameSpaceURI.
	 * 
	 * @return the namespace URI used when marshaling and unmarshaling as XML.
	 */
	@Override
	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Method getValidator.
	 * 
	 * @return a specific validator for the class described by this
	 *         ClassDescriptor.
	 */
	@Override
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor serves as its own type validator.
		return this;
	}

	/**
	 * Method getXMLName.
	 * 
	 * @return the XML Name for the Class being described.
	 */
	@Override
	public java.lang.String getXMLName() {
		return _xmlName;
	}

	/**
	 * Method isElementDefinition.
	 * 
	 * @return true if XML schema definition of this Class is that of a global
	 *         element or element with anonymous type definition.
	 */
	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
