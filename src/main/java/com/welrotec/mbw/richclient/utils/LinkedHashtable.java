/*
 * Keeps key-value pairs in a Hashtable and, in a Vector, the order in which each key was last put.
 * put, remove and clear update both structures so that every key in the map appears exactly once
 * in the list. getList and elements walk the list to return values in that order.
 */
package com.welrotec.mbw.richclient.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of a linked hashtable
 */
public class LinkedHashtable {

	/** The implemented java hashtable */
	private Hashtable map;
	/** The list of keys */
	private Vector list;
	
	/**
	 * Constructor.
	 */
	public LinkedHashtable() 
	{
		map = new Hashtable();
		list = new Vector();
	}

	public synchronized void clear() 
	{
		map.clear();
		list.setSize(0);
	}

	public synchronized boolean containsKey(Object key) 
	{
		return map.containsKey(key);
	}

	public Enumeration elements() 
	{
		return getList().elements();
	}

	public synchronized Object get(Object key) 
	{
		return map.get(key);
	}

	/**
	 * Get elements in the appropriate order.
	 * 
	 */
	public synchronized Vector getList() 
	{
		Vector vMap = new Vector();
		for (int i=0; i < list.size(); i++)
		{
			// Each key in the list is looked up in the map, so values come back in key order.
			vMap.addElement(map.get(list.elementAt(i)));
		}
		
		return vMap;
	}

	public synchronized boolean isEmpty() 
	{
		return map.isEmpty();
	}

	public Enumeration keys() 
	{
		return list.elements();
	}

	public synchronized Object put(Object key, Object value) 
	{
		Object previousValue = map.put(key, value);
		
		// Removing the key before adding it again moves a re-put key to the end and keeps
		// duplicates out of the list. For example, put a, put b, put a gives the order b, a.
		list.removeElement(key);
		list.addElement(key);

		return previousValue;
	}

	public synchronized Object remove(Object key) 
	{
		Object removedValue = map.remove(key);
		
		list.removeElement(key);

		return removedValue;
	}

	public synchronized int size() 
	{
		return map.size();
	}

}
