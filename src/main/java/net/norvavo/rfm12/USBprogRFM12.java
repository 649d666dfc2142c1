/*
 * Implements the RFM12 operations over USB with the ch.ntb.usb library. Status reads and register
 * writes are vendor control transfers, and payload goes through two bulk endpoints. open must
 * succeed first, because the other calls use the device handle directly. USB exceptions are
 * printed, never rethrown, and are reported as 0, false or null where a method returns a value.
 */
package net.norvavo.rfm12;

import ch.ntb.usb.Device;
import ch.ntb.usb.USB;
import ch.ntb.usb.USBException;

import java.util.Arrays;

public class USBprogRFM12 extends RFM12 {
	public static final short VENDOR = 0x1789;
	public static final short PRODUCT = 0x0C64;
	
	private Device device; 
	public boolean isOpen() {
		if (device != null && device.isOpen())
			return true;
		return false;
	}
	
	/*
	 * read status, 0xC0 : vendor read
	 * 
	 * write rfm12 ctrl reg: 0x40 : vendor write
	 * 				 	 	 0x81 rfm12 write ctrl reg subcmd
	 */
	public static final int DEFAULT_TIMEOUT = 1000;
	public static final int REQ_STATUS = 0x80;
	public static final int REQ_WRITE_REG = 0x81;
	
	public static final int EP_TRANSMIT = 1;
	public static final int EP_RECEIVE = 0x81;

	
	public boolean open() {
		// The outcome of open is judged by isOpen afterwards, not by the call, because an
		// exception is caught and only printed.
		device = USB.getDevice(VENDOR, PRODUCT);
		try {
			device.open(1, 0, -1);
		} catch (USBException e) {
			e.printStackTrace();
		}
		return isOpen();
	}
	
	public void close() {
		if (isOpen()) {
			try {
				device.close();
			} catch (USBException e) {
				e.printStackTrace();
			}
		}
	}
	
	public short readStatus() {
		byte[] data = new byte[2];
		try {
			int read = device.controlMsg(0xC0, REQ_STATUS, 0, 0, data, 2, DEFAULT_TIMEOUT, false);
			if (read != 2)
				return 0;
			// The low byte comes first and is masked to stop sign extension, e.g. bytes 0x34, 0x12
			// give 0x1234.
			return (short) (data[1] << 8 | (data[0] & 0xFF));
		} catch (USBException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public boolean writeRegister(short val) {
		try {
			// The 16-bit command travels in the value field with no data stage, so success means
			// exactly zero bytes were transferred.
			int written = device.controlMsg(0x40, REQ_WRITE_REG, val, 0, new byte[0], 0, DEFAULT_TIMEOUT, false);
			if (written != 0)
				return false;
			return true;
		} catch (USBException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see net.norvavo.rfm12.RFM12#receive()
	 */
	public byte[] receive() {
		byte[] data = new byte[64];
		try {
			// Reads up to 64 bytes and trims the buffer to the count actually received.
			int received = device.readBulk(EP_RECEIVE, data, data.length, DEFAULT_TIMEOUT, true);
			return Arrays.copyOf(data, received);
		} catch (USBException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see net.norvavo.rfm12.RFM12#transmit(byte[])
	 */
	public void transmit(byte[] data) {
		try {
			device.writeBulk(EP_TRANSMIT, data, data.length, DEFAULT_TIMEOUT, true);
		} catch (USBException e) {
			e.printStackTrace();
		}
	}
}
