/*
 * Holds a named, mutable value and calls every registered listener synchronously on each set.
 */
package net.norvavo.rfm12.registers;

import java.util.LinkedList;
import java.util.List;

public class Property<T> {
	private final String name;
	private T value;
	
	/**
	 * Duplicates are allowed, so a listener added twice is called twice, and remove drops only its
	 * first occurrence.
	 */
	private List<PropertyListener<T>> listeners = new LinkedList<PropertyListener<T>>();
	
	public Property(String name, T initialValue) {
		this.name = name;
		this.value = initialValue;
	}
	
	public void addPropertyListener(PropertyListener<T> l) {
		listeners.add(l);
	}
	
	public void removePropertyListener(PropertyListener<T> l) {
		listeners.remove(l);
	}
	
	/**
	 * Listeners run on the caller's thread, in the order they were added, even when the new value
	 * equals the old one.
	 */
	public void setValue(T value) {
		this.value = value;
		for (PropertyListener<T> l : listeners)
			l.propertyChanged(this);
	}
	public T getValue() {
		return value;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return name + "=" + value;
	}
}
