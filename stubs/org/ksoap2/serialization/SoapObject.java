// Stand-in for the kSOAP2 library's org.ksoap2.serialization.SoapObject (kSOAP2 is served by no registry here): the members the app's SOAP messages use.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with a namespace, a name and ordered named properties; a property value is a
 * primitive or a nested SoapObject.
 */
public class SoapObject {

	private final List<String> names = new ArrayList<String>();

	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
	}

	public void addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/**
	 * The first property of that name; null when there is none.
	 */
	public Object getProperty(String name) {
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}

	public String getPropertyAsString(int index) {
		return toText(getProperty(index));
	}

	public String getPropertyAsString(String name) {
		return toText(getProperty(name));
	}

	public String getPrimitivePropertyAsString(String name) {
		return toText(getProperty(name));
	}

	private static String toText(Object value) {
		return value == null ? null : value.toString();
	}
}
