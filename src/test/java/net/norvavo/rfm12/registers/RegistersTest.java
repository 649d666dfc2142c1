/*
 * Builds each register on an RFM12 whose writeRegister only records the word, calls write(), and
 * compares the last word with the expected command word. Each test checks the defaults first and
 * then sets properties by their index in getProperties(). The words are compared as unsigned
 * 16-bit values.
 */
package net.norvavo.rfm12.registers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

import org.junit.Test;

/**
 * Each register's write() sends the command word its rules build from the current values.
 */
public class RegistersTest {
	/**
	 * The words are kept in the order written; write(Register) reads only the last one.
	 */
	private final List<Short> words = new ArrayList<Short>();
	
	/**
	 * Records the words instead of sending them.
	 */
	private final RFM12 rfm12 = new RFM12() {
		public boolean open() { return true; }
		public void close() {}
		public boolean writeRegister(short val) { words.add(val); return true; }
		public short readStatus() { return 0; }
		public byte[] receive() { return null; }
		public void transmit(byte[] data) {}
		public boolean isOpen() { return true; }
	};
	
	/**
	 * The cast to Property<Object> lets one helper set Boolean, Integer and enum values alike;
	 * index follows the order of getProperties().
	 */
	@SuppressWarnings("unchecked")
	private static void set(Register reg, int index, Object value) {
		((Property<Object>) reg.getProperties()[index]).setValue(value);
	}
	
	private int write(Register reg) {
		reg.write();
		// The mask is needed because a word such as 0xC622 is negative as a short and widens to a
		// negative int; masked it becomes 50722, which equals the int literal 0xC622.
		return words.get(words.size() - 1) & 0xFFFF;
	}
	
	@Test
	public void baudrateUsesTwoDivisorsAndClampsAt664() {
		Register reg = new Baudrate(rfm12);
		assertEquals(0xC622, write(reg));
		set(reg, 0, 4800);
		assertEquals(0xC687, write(reg));
		set(reg, 0, 100);
		assertEquals(0xC6BF, write(reg));
	}
	
	@Test
	public void centerFrequencyIsClampedToTwelveBits() {
		Register reg = new CenterFrequency(rfm12);
		assertEquals(0xA3E8, write(reg));
		set(reg, 0, 10);
		assertEquals(0xA060, write(reg));
		set(reg, 0, 5000);
		assertEquals(0xAF3F, write(reg));
	}
	
	@Test
	public void dataFilterSetsFlagsAndMasksThreshold() {
		Register reg = new DataFilter(rfm12);
		assertEquals(0xC22D, write(reg));
		set(reg, 0, true);
		assertEquals(0xC2AD, write(reg));
		set(reg, 0, false);
		set(reg, 1, true);
		assertEquals(0xC26D, write(reg));
		set(reg, 1, false);
		set(reg, 2, true);
		set(reg, 3, 9);
		assertEquals(0xC239, write(reg));
	}
	
	@Test
	public void powerManagementSetsOneBitPerFlag() {
		Register reg = new PowerManagement(rfm12);
		assertEquals(0x8200, write(reg));
		// Each pass sets one flag, writes, and clears it again, so every word has exactly one flag
		// bit. For i = 0 the expected word is 0x8200 | 0x80 = 0x8280; for i = 7 it is 0x8200 |
		// 0x01 = 0x8201.
		for (int i = 0; i < 8; i++) {
			set(reg, i, true);
			assertEquals(0x8200 | (0x80 >> i), write(reg));
			set(reg, i, false);
		}
	}
	
	@Test
	public void receiverBandwidthPacksItsFields() {
		Register reg = new ReceiverBandwidth(rfm12);
		assertEquals(0x9483, write(reg));
		set(reg, 0, ReceiverBandwidth.RFM12_VDI.VDI_always);
		set(reg, 1, ReceiverBandwidth.RFM12_RxBW.RxBW67);
		set(reg, 2, ReceiverBandwidth.RFM12_GAIN.LNA_20);
		set(reg, 3, ReceiverBandwidth.RFM12_RSSI.RSSI_61);
		assertEquals(0x97DF, write(reg));
	}
	
	@Test
	public void transmitPowerPacksItsFields() {
		Register reg = new TransmitPower(rfm12);
		assertEquals(0x9890, write(reg));
		set(reg, 0, TransmitPower.RFM12_Power.PWRdB_21);
		set(reg, 1, TransmitPower.RFM12_TxDev.TxBW240);
		assertEquals(0x98F7, write(reg));
	}
}
