/*
 * Collects eight on/off switches and writes them as the low byte of one command word based on
 * 0x8200.
 */
package net.norvavo.rfm12.registers;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

/**
 * Register containing RFM12 options like enabling transmitter/receiver.
 */
public class PowerManagement extends Register {
	public PowerManagement(RFM12 rfm12) {
		super(rfm12);
	}
	
	private final Property<Boolean> enRX = new Property<Boolean>("enRX", false);
	private final Property<Boolean> enBB = new Property<Boolean>("enBB", false);
	private final Property<Boolean> startTX = new Property<Boolean>("startTX", false);
	private final Property<Boolean> enSynth = new Property<Boolean>("enSynth", false);
	private final Property<Boolean> enOSC = new Property<Boolean>("enOSC", false);
	private final Property<Boolean> enBat = new Property<Boolean>("enBat", false);
	private final Property<Boolean> enWkT = new Property<Boolean>("enWkT", false);
	private final Property<Boolean> clkOff = new Property<Boolean>("clkOff", false);

	/**
	 * This order sets the order of the editors in the UI; the bit each flag controls is fixed in
	 * write, not by this order.
	 */
	private final Property<?>[] props = {enRX, enBB, startTX, enSynth, enOSC, enBat, enWkT, clkOff};

	@Override
	public boolean write() {
		// Each flag owns one bit, from enRX at bit 7 down to clkOff at bit 0, and the whole byte
		// is sent every time. With all flags false the command is exactly 0x8200; enRX plus enOSC
		// gives 0x8288.
		short value = (short) 0x8200;
		if (enRX.getValue())
			value |= 0x80;
		if (enBB.getValue())
			value |= 0x40;
		if (startTX.getValue())
			value |= 0x20;
		if (enSynth.getValue())
			value |= 0x10;
		if (enOSC.getValue())
			value |= 0x08;
		if (enBat.getValue())
			value |= 0x04;
		if (enWkT.getValue())
			value |= 0x02;
		if (clkOff.getValue())
			value |= 0x01;
		return rfm12.writeRegister(value);
	}

	@Override
	public Property<?>[] getProperties() {
		return props;
	}
}
