/*
 * Base for a device command whose editable properties a subclass encodes into one write through
 * the shared RFM12.
 */
package net.norvavo.rfm12;

import net.norvavo.rfm12.registers.Property;

public abstract class Register {
	protected final RFM12 rfm12;
	public Register(RFM12 rfm12) {
		this.rfm12 = rfm12;
	}
	public abstract boolean write();
	
	public abstract Property<?>[] getProperties();
}
