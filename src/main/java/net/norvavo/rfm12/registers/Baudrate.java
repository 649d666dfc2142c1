/*
 * Encodes the Baudrate property into one command word, choosing between two divider ranges by
 * rate.
 */
package net.norvavo.rfm12.registers;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

/**
 * Register to set baudrate.
 */
public class Baudrate extends Register {
	public Baudrate(RFM12 rfm12) {
		super(rfm12);
	}
	
	private final Property<Integer> baudrate = new Property<Integer>("Baudrate", 9600);

	private final Property<?>[] props = {baudrate};

	public boolean write() {
		int baud = baudrate.getValue();
		if (baud < 664)
			baud = 664;
		// The floor of 664 keeps 43104/baud-1 at 63 or below. Example for the upper branch: 9600
		// gives 344828/9600-1 = 34, sent as 0xC622.
		if (baud < 5400)
			return rfm12.writeRegister((short) (0xC680 | (43104 / baud - 1)));
		else
			return rfm12.writeRegister((short) (0xC600 | (344828 / baud - 1)));
	}

	@Override
	public Property<?>[] getProperties() {
		return props;
	}
}
