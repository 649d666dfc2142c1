/*
 * Writes deviation and output power, as ordinals, into one command word based on 0x9800.
 */
package net.norvavo.rfm12.registers;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

/**
 * Register to set transmit power.
 */
public class TransmitPower extends Register {
	/**
	 * The ordinal is the 3-bit power code, so the constants must keep this order.
	 */
	public enum RFM12_Power {
		PWRdB_0, PWRdB_3, PWRdB_6,
		PWRdB_9, PWRdB_12, PWRdB_15,
		PWRdB_18, PWRdB_21
	}
	
	/**
	 * Sixteen constants exactly fill the 4-bit deviation field, with the ordinal as the code.
	 */
	public enum RFM12_TxDev {
		TxBW15, TxBW30, TxBW45, TxBW60,
		TxBW75, TxBW90, TxBW105, TxBW120,
		TxBW135, TxBW150, TxBW165, TxBW180,
		TxBW195, TxBW210, TxBW225, TxBW240
	}
	
	public TransmitPower(RFM12 rfm12) {
		super(rfm12);
	}
	
	private final Property<RFM12_Power> power = new Property<RFM12_Power>("Power", RFM12_Power.PWRdB_0);
	private final Property<RFM12_TxDev> deviation = new Property<RFM12_TxDev>("Deviation", RFM12_TxDev.TxBW150);
	
	private final Property<?>[] props = {power, deviation};

	@Override
	public boolean write() {
		short value = (short) 0x9800;
		// Deviation goes to bits 4-7 and power to bits 0-2; the defaults TxBW150 (ordinal 9) and
		// PWRdB_0 give 0x9890.
		value |= ((deviation.getValue().ordinal() & 0xF) << 4) | (power.getValue().ordinal() & 0x7); 
		return rfm12.writeRegister(value);
	}

	@Override
	public Property<?>[] getProperties() {
		return props;
	}
}
