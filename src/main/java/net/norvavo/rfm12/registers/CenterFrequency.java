/*
 * Clamps the Frequency property to 96..3903 and writes it as the low twelve bits under the 0xA000
 * prefix.
 */
package net.norvavo.rfm12.registers;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

/**
 * Register to set center frequency.
 */
public class CenterFrequency extends Register {
	public CenterFrequency(RFM12 rfm12) {
		super(rfm12);
	}
	
	private final Property<Integer> frequency = new Property<Integer>("Frequency", 1000);

	private final Property<?>[] props = {frequency};

	public boolean write() {
		int freq = frequency.getValue();
		// Clamping keeps the value within 12 bits, e.g. 5000 is sent as 0xA000|3903 = 0xAF3F.
		if (freq < 96)
			freq = 96;
		else if (freq > 3903)
			freq = 3903;
		return rfm12.writeRegister((short) (0xA000 | freq));
	}

	@Override
	public Property<?>[] getProperties() {
		return props;
	}
}
