/*
 * Builds the receiver command word from four enum properties, using each constant's ordinal as the
 * value of its field.
 */
package net.norvavo.rfm12.registers;

import net.norvavo.rfm12.RFM12;
import net.norvavo.rfm12.Register;

/**
 * Register to set receiver bandwidth.
 */
public class ReceiverBandwidth extends Register {
	/**
	 * Ordinals are the field codes sent to the device, so constants in these enums must not be
	 * reordered or inserted.
	 */
	enum RFM12_VDI {
		VDI_fast, VDI_mid, VDI_slow, VDI_always
	}

	/**
	 * RxBWreserved takes code 0, so the named bandwidths start at code 1.
	 */
	enum RFM12_RxBW {
		RxBWreserved, RxBW400, RxBW340, RxBW270,
		RxBW200, RxBW134, RxBW67
	}

	enum RFM12_GAIN {
		LNA_0, LNA_6, LNA_14, LNA_20
	}

	enum RFM12_RSSI {
		RSSI_103, RSSI_97, RSSI_91, RSSI_85, RSSI_79, RSSI_73, RSSI_67, RSSI_61
	}
	
	public ReceiverBandwidth(RFM12 rfm12) {
		super(rfm12);
	}
	
	private final Property<RFM12_VDI> vdi = new Property<RFM12_VDI>("VDI", RFM12_VDI.VDI_fast);
	private final Property<RFM12_RxBW> bandwidth = new Property<RFM12_RxBW>("Bandwidth", RFM12_RxBW.RxBW200);
	private final Property<RFM12_GAIN> gain = new Property<RFM12_GAIN>("Gain", RFM12_GAIN.LNA_0);
	private final Property<RFM12_RSSI> drssi = new Property<RFM12_RSSI>("RSSI", RFM12_RSSI.RSSI_85);

	private final Property<?>[] props = {vdi, bandwidth, gain, drssi};

	@Override
	public boolean write() {
		short value = (short) 0x9400;
		// VDI goes to bits 8-9, bandwidth to bits 5-7, gain to bits 3-4 and RSSI to bits 0-2. The
		// defaults give 0x9400|(4<<5)|3 = 0x9483.
		value |= ((vdi.getValue().ordinal() & 0x3) << 8) | ((bandwidth.getValue().ordinal() & 0x07) << 5) | ((gain.getValue().ordinal() & 0x3) << 3) | (drssi.getValue().ordinal() & 0x7);
		return rfm12.writeRegister(value);
	}

	@Override
	public Property<?>[] getProperties() {
		return props;
	}
}
