package org.solneno.broker.schemas.jobdesc.descriptors;

import java.lang.reflect.Method;

import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor XML descriptor of a job description class, built from the class's own accessors: each
 * attribute, text, element or container field reads a property through its get or is method and
 * writes it through its set method, or its add method where the property is a list. Values of
 * simple type (strings, numbers, booleans, enums, dates, durations) travel as XML text; a property
 * whose has method answers false is not written.
 */
public abstract class BaseDescriptor extends XMLClassDescriptorImpl {

	/**
	 * @param javaClass the described class
	 * @param xmlName its element name, or null for a group that has no element of its own
	 */
	protected BaseDescriptor(final Class<?> javaClass, final String xmlName) {
		super();
		setJavaClass(javaClass);
		setXMLName(xmlName);
		setElementDefinition(xmlName != null);
		setCompositorAsSequence();
	}

	protected void attribute(final String property) {
		add(property, property, NodeType.Attribute, null);
	}

	protected void text(final String property) {
		add("PCDATA", property, NodeType.Text, null);
	}

	protected void element(final String property) {
		add(property, property, NodeType.Element, null);
	}

	protected void element(final String xmlName, final String property) {
		add(xmlName, property, NodeType.Element, null);
	}

	/**
	 * Fields of a group class (a sequence or choice without an element of its own) that appear
	 * directly inside this element.
	 */
	protected void container(final String property, final BaseDescriptor group) {
		add(property, property, NodeType.Element, group);
	}

	private void add(final String xmlName, final String property, final NodeType nodeType, final BaseDescriptor group) {
		Handler handler = new Handler(getJavaClass(), property);
		Class<?> type = handler.simple ? String.class : handler.type;
		XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(type, "_" + property, xmlName, nodeType);
		desc.setHandler(handler);
		desc.setMultivalued(handler.multivalued);
		if (group != null) {
			desc.setContainer(true);
			desc.setClassDescriptor(group);
		}
		addFieldDescriptor(desc);
	}

	/**
	 * Reads and writes one property of the described class by reflection.
	 */
	private static class Handler extends XMLFieldHandler {
		private final Method _getter;
		private final Method _setter;
		private final Method _has;
		private final Class<?> type;
		private final boolean multivalued;
		private final boolean simple;

		Handler(final Class<?> owner, final String property) {
			String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
			_getter = find(owner, "get" + name, "is" + name);
			Class<?> returned = _getter.getReturnType();
			multivalued = returned.isArray();
			type = multivalued ? returned.getComponentType() : returned;
			Method setter = multivalued ? null : find(owner, "set" + name, type);
			_setter = setter != null ? setter : find(owner, "add" + name, type);
			_has = find(owner, "has" + name);
			simple = type.isPrimitive() || type.isEnum() || type == String.class || type == Object.class
					|| Number.class.isAssignableFrom(type) || type == java.util.Date.class
					|| type == org.exolab.castor.types.Duration.class;
		}

		private static Method find(final Class<?> owner, final String... names) {
			for (String name : names) {
				try {
					return owner.getMethod(name);
				} catch (NoSuchMethodException ex) {
					// try the next name
				}
			}
			if (names[0].startsWith("get")) {
				throw new IllegalArgumentException(owner.getName() + " has no " + names[0]);
			}
			return null;
		}

		private static Method find(final Class<?> owner, final String name, final Class<?> type) {
			try {
				return owner.getMethod(name, type);
			} catch (NoSuchMethodException ex) {
				if (name.startsWith("add")) {
					throw new IllegalArgumentException(owner.getName() + " has no " + name + "(" + type.getName() + ")");
				}
				return null;
			}
		}

		public Object getValue(final Object object) throws IllegalStateException {
			try {
				if (_has != null && !((Boolean) _has.invoke(object)).booleanValue()) {
					return null;
				}
				Object value = _getter.invoke(object);
				if (value == null || !simple) {
					return value;
				}
				if (!multivalued) {
					return toText(value);
				}
				String[] texts = new String[java.lang.reflect.Array.getLength(value)];
				for (int i = 0; i < texts.length; i++) {
					texts[i] = toText(java.lang.reflect.Array.get(value, i));
				}
				return texts;
			} catch (Exception ex) {
				throw new IllegalStateException(ex.toString());
			}
		}

		public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
			try {
				_setter.invoke(object, simple && value != null ? fromText(value.toString()) : value);
			} catch (java.lang.reflect.InvocationTargetException ex) {
				throw new IllegalArgumentException(ex.getCause().toString());
			} catch (Exception ex) {
				throw new IllegalArgumentException(ex.toString());
			}
		}

		public void resetValue(final Object object) throws IllegalStateException, IllegalArgumentException {
			// lists keep what they hold; a single value is cleared
			if (!multivalued && !type.isPrimitive()) {
				setValue(object, null);
			}
		}

		public Object newInstance(final Object parent) throws IllegalStateException {
			try {
				return simple ? null : type.newInstance();
			} catch (Exception ex) {
				throw new IllegalStateException(ex.toString());
			}
		}

		private static String toText(final Object value) {
			if (value instanceof java.math.BigDecimal) {
				return ((java.math.BigDecimal) value).toPlainString();
			}
			if (value instanceof java.util.Date) {
				return new org.exolab.castor.types.DateTime((java.util.Date) value).toString();
			}
			return value.toString();
		}

		private Object fromText(final String text) throws Exception {
			String value = text.trim();
			if (type == String.class || type == Object.class) {
				return text;
			}
			if (type == int.class) {
				return Integer.valueOf(value);
			}
			if (type == double.class) {
				return Double.valueOf(value);
			}
			if (type == boolean.class) {
				return Boolean.valueOf("true".equals(value) || "1".equals(value));
			}
			if (type == java.math.BigDecimal.class) {
				return new java.math.BigDecimal(value);
			}
			if (type == java.util.Date.class) {
				return org.exolab.castor.types.DateTime.parseDateTime(value).toDate();
			}
			if (type == org.exolab.castor.types.Duration.class) {
				return org.exolab.castor.types.Duration.parseDuration(value);
			}
			return type.getMethod("fromValue", String.class).invoke(null, value);
		}
	}
}
