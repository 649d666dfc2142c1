/*
 * Opens a USBprogRFM12 before each test and closes it after, checking isOpen both times, then
 * checks the status word, a register write, and a transmit-then-receive round trip.
 */
package net.norvavo.rfm12;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Talks to the USBprog stand-in of stubs/, which the build puts on LD_LIBRARY_PATH, through
 * ch.ntb.usb.
 */
public class USBprogRFM12Test {
	private final RFM12 rfm12 = new USBprogRFM12();
	
	@Before
	public void open() {
		assertTrue(rfm12.open());
		assertTrue(rfm12.isOpen());
	}
	
	@After
	public void close() {
		rfm12.close();
		assertFalse(rfm12.isOpen());
	}
	
	@Test
	public void statusShowsPowerOnResetUntilTheFirstRead() {
		// The first read gives 0x4000 and the second 0, so reading clears that status.
		assertEquals(0x4000, rfm12.readStatus());
		assertEquals(0x0000, rfm12.readStatus());
	}
	
	@Test
	public void registerWriteIsAccepted() {
		assertTrue(rfm12.getRegisters()[0].write());
	}
	
	@Test
	public void transmittedBytesComeBackFromTheFifo() {
		// This first read takes the 0x4000 so the later read shows the transmit's effect.
		rfm12.readStatus();
		rfm12.transmit(new byte[] {0x2D, (byte) 0xD4, 0x42});
		// The cast is needed because readStatus returns a short: 0x8000 as a short is -32768,
		// while the bare literal is 32768 and would not match.
		assertEquals((short) 0x8000, rfm12.readStatus());
		assertArrayEquals(new byte[] {0x2D, (byte) 0xD4, 0x42}, rfm12.receive());
		// A second receive gives an empty array, since the first one emptied the FIFO.
		assertArrayEquals(new byte[0], rfm12.receive());
	}
}
