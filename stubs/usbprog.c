/*
 * Stand-in for the USBprog (USB 1789:0C64) with its RFM12: a device these machines lack.
 * Built as libusb-0.1.so.4 and put first on LD_LIBRARY_PATH, it replaces the real libusb below
 * ch.ntb.usb's libusbJava.so. It is not the real device: one bus with this one device, whose
 * replies come only from what was sent to it.
 *
 * Vendor OUT request 0x81 prints the command word from wValue to stderr. Vendor IN request 0x80
 * answers two status bytes, low byte first: POR (0x4000) from open until the first status read,
 * FFIT (0x8000) while the FIFO holds bytes. Bulk OUT endpoint 1 fills the FIFO (the module hears
 * its own transmission), bulk IN endpoint 0x81 empties it.
 */
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <usb.h>

#define FIFO_SIZE 256

struct usb_dev_handle {
	struct usb_device *device;
};

static struct usb_endpoint_descriptor endpoints[] = {
	{ USB_DT_ENDPOINT_SIZE, USB_DT_ENDPOINT, 0x01, USB_ENDPOINT_TYPE_BULK, 64 },
	{ USB_DT_ENDPOINT_SIZE, USB_DT_ENDPOINT, 0x81, USB_ENDPOINT_TYPE_BULK, 64 }
};
static struct usb_interface_descriptor altsetting = {
	USB_DT_INTERFACE_SIZE, USB_DT_INTERFACE, 0, 0, 2, USB_CLASS_VENDOR_SPEC, 0, 0, 0, endpoints
};
static struct usb_interface interface = { &altsetting, 1 };
static struct usb_config_descriptor config = {
	USB_DT_CONFIG_SIZE, USB_DT_CONFIG, USB_DT_CONFIG_SIZE + USB_DT_INTERFACE_SIZE + 2 * USB_DT_ENDPOINT_SIZE,
	1, 1, 0, 0x80, 50, &interface
};
static struct usb_bus bus;
static struct usb_device device = {
	.filename = "001", .bus = &bus, .config = &config, .devnum = 1,
	.descriptor = { USB_DT_DEVICE_SIZE, USB_DT_DEVICE, 0x0110, USB_CLASS_VENDOR_SPEC, 0, 0, 64,
		0x1789, 0x0C64, 0x0100, 0, 0, 0, 1 }
};
static struct usb_bus bus = { .dirname = "001", .devices = &device, .root_dev = &device };

static const char *error = "no error";
static int por;
static unsigned char fifo[FIFO_SIZE];
static int fifo_len;

static int fail(const char *why, int code) {
	error = why;
	return code;
}

void usb_init(void) {}
void usb_set_debug(int level) {}
int usb_find_busses(void) { return 0; }
int usb_find_devices(void) { return 0; }
struct usb_bus *usb_get_busses(void) { return &bus; }
char *usb_strerror(void) { return (char *) error; }

usb_dev_handle *usb_open(struct usb_device *dev) {
	static usb_dev_handle handle;
	handle.device = dev;
	/* Opening powers the module up: POR is set and the FIFO is empty. */
	por = 1;
	fifo_len = 0;
	return &handle;
}

int usb_close(usb_dev_handle *dev) { return 0; }

int usb_set_configuration(usb_dev_handle *dev, int configuration) {
	return configuration == 1 ? 0 : fail("no such configuration", -EINVAL);
}

int usb_claim_interface(usb_dev_handle *dev, int interface) {
	return interface == 0 ? 0 : fail("no such interface", -EINVAL);
}

int usb_release_interface(usb_dev_handle *dev, int interface) {
	return interface == 0 ? 0 : fail("no such interface", -EINVAL);
}

int usb_set_altinterface(usb_dev_handle *dev, int alternate) {
	return alternate == 0 ? 0 : fail("no such alternate setting", -EINVAL);
}

int usb_clear_halt(usb_dev_handle *dev, unsigned int ep) { return 0; }
int usb_reset(usb_dev_handle *dev) { return 0; }

int usb_control_msg(usb_dev_handle *dev, int requesttype, int request, int value, int index,
		char *bytes, int size, int timeout) {
	if (requesttype == 0x40 && request == 0x81) {
		fprintf(stderr, "USBprog stand-in: command 0x%04X\n", value & 0xFFFF);
		return 0;
	}
	if (requesttype == 0xC0 && request == 0x80 && size >= 2) {
		int status = (por ? 0x4000 : 0) | (fifo_len > 0 ? 0x8000 : 0);
		por = 0;
		bytes[0] = status & 0xFF;
		bytes[1] = status >> 8;
		return 2;
	}
	return fail("request not handled", -EPIPE);
}

int usb_bulk_write(usb_dev_handle *dev, int ep, const char *bytes, int size, int timeout) {
	if (ep != 0x01)
		return fail("no such OUT endpoint", -EINVAL);
	if (size > FIFO_SIZE - fifo_len)
		size = FIFO_SIZE - fifo_len;
	memcpy(fifo + fifo_len, bytes, size);
	fifo_len += size;
	return size;
}

int usb_bulk_read(usb_dev_handle *dev, int ep, char *bytes, int size, int timeout) {
	if (ep != 0x81)
		return fail("no such IN endpoint", -EINVAL);
	if (size > fifo_len)
		size = fifo_len;
	memcpy(bytes, fifo, size);
	fifo_len -= size;
	memmove(fifo, fifo + size, fifo_len);
	return size;
}

int usb_interrupt_write(usb_dev_handle *dev, int ep, const char *bytes, int size, int timeout) {
	return fail("no interrupt endpoint", -EINVAL);
}

int usb_interrupt_read(usb_dev_handle *dev, int ep, char *bytes, int size, int timeout) {
	return fail("no interrupt endpoint", -EINVAL);
}

int usb_get_string(usb_dev_handle *dev, int index, int langid, char *buf, size_t buflen) {
	return fail("no string descriptors", -EPIPE);
}

int usb_get_string_simple(usb_dev_handle *dev, int index, char *buf, size_t buflen) {
	return fail("no string descriptors", -EPIPE);
}

int usb_get_descriptor(usb_dev_handle *udev, unsigned char type, unsigned char index, void *buf, int size) {
	if (type != USB_DT_DEVICE || index != 0)
		return fail("descriptor not handled", -EPIPE);
	if (size > USB_DT_DEVICE_SIZE)
		size = USB_DT_DEVICE_SIZE;
	memcpy(buf, &device.descriptor, size);
	return size;
}

int usb_get_descriptor_by_endpoint(usb_dev_handle *udev, int ep, unsigned char type,
		unsigned char index, void *buf, int size) {
	return usb_get_descriptor(udev, type, index, buf, size);
}
