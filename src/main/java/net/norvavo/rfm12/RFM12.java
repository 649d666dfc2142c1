package net.norvavo.rfm12;

import net.norvavo.rfm12.registers.Baudrate;
import net.norvavo.rfm12.registers.CenterFrequency;
import net.norvavo.rfm12.registers.DataFilter;
import net.norvavo.rfm12.registers.PowerManagement;
import net.norvavo.rfm12.registers.ReceiverBandwidth;
import net.norvavo.rfm12.registers.TransmitPower;

/**
 * Abstract class for RFM12 communications, these methods
 * are very low level and should be used with care.
 */
public abstract class RFM12 {
	/**
	 * The order is fixed here, and TestApp builds one group per entry in this same order.
	 */
	private final Register[] registers;
	
	/**
	 * Initializes registers.
	 */
	public RFM12() {
		// Each register gets this instance, so its write() goes through the concrete subclass's
		// writeRegister.
		registers = new Register[] {
			new Baudrate(this), new CenterFrequency(this), new DataFilter(this), new PowerManagement(this), new ReceiverBandwidth(this), new TransmitPower(this)
		};
	}
	
	/**
	 * Open connection to RFM12.
	 * @return true on success
	 */
	public abstract boolean open();
	
	/**
	 * Close connection.
	 */
	public abstract void close();
	
	/**
	 * Write to control registers.
	 * @param val bits to write to the command register
	 * @return true on success
	 */
	public abstract boolean writeRegister(short val);
	
	/**
	 * Reads status bits from RFM12.
	 * @return current status bits
	 */
	public abstract short readStatus();
	
	/**
	 * Reads the payload from RX FIFO.
	 * If the device returned less data than expected,
	 * a smaller array size will be returned.
	 * @return received payload
	 */
	public abstract byte[] receive();
	
	/**
	 * Transmit payload to the device TX FIFO.
	 * @param data what to transmit
	 */
	public abstract void transmit(byte[] data);
	
	/**
	 * @return initialized registers with default values
	 */
	public Register[] getRegisters() {
		// Returns the shared array itself, so every caller sees the same Register objects and the
		// same property values.
		return registers;
	}
	
	/**
	 * @return true if device is open
	 */
	public abstract boolean isOpen();
}
