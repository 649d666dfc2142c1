/*
 * Packs three flags and a threshold into one data-filter command word and writes it.
 */
package net.norvavo.rfm12.registers;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

/**
 * Register to set Data Filter.
 */
public class DataFilter extends Register {
	public DataFilter(RFM12 rfm12) {
		super(rfm12);
	}
	
	private final Property<Boolean> autoLock = new Property<Boolean>("AutoLock", false);
	private final Property<Boolean> fastMode = new Property<Boolean>("FastMode", false);
	private final Property<Boolean> analog = new Property<Boolean>("Analog", false);
	private final Property<Integer> dqdThres = new Property<Integer>("DQD Thres", 5);

	private final Property<?>[] props = {autoLock, fastMode, analog, dqdThres};

	@Override
	public boolean write() {
		// The base value already has bits 5 and 3 set; the three flags add bits 7, 6 and 4.
		short value = (short) 0xC228;
		if (autoLock.getValue())
			value |= 0x80;
		if (fastMode.getValue())
			value |= 0x40;
		if (analog.getValue())
			value |= 0x10;
		// Only the low three bits of the threshold are kept, so 9 is sent as 1; with all flags
		// off, the default of 5 gives 0xC22D.
		value |= (dqdThres.getValue() & 0x07);
		return rfm12.writeRegister(value);
	}

	@Override
	public Property<?>[] getProperties() {
		return props;
	}
}
