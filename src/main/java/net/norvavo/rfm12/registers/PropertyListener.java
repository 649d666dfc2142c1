/*
 * Callback that Property invokes with itself after each setValue.
 */
package net.norvavo.rfm12.registers;

public interface PropertyListener<T> {
	public void propertyChanged(Property<T> prop);
}
