/*
 * Builds an SWT window for driving one RFM12 over USBprog. The Open toggle connects the device.
 * Each register gets a group of property editors plus an Update button that calls its write, and a
 * Status panel decodes the 16-bit status word. Status is read once, or polled on a background
 * thread that runs while a volatile flag is set and the device stays open; each result is handed
 * to the UI thread with asyncExec. Read Status is enabled only after a successful open. All
 * widgets and state live in static fields, so main must create them before any callback can use
 * them.
 */
package net.norvavo.rfm12;

import net.norvavo.rfm12.registers.Property;
import net.norvavo.rfm12.widgets.BooleanModifier;
import net.norvavo.rfm12.widgets.EnumModifier;
import net.norvavo.rfm12.widgets.IntegerModifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class TestApp {
	/**
	 * Single device instance, shared by the UI thread and the status poller thread.
	 */
	private static RFM12 rfm12 = new USBprogRFM12();
	
	private static Display display; 
	
	private static Text statusText;
	private static Button statusFFIT;
	private static Button statusPOR;
	private static Button statusRSSI;
	private static Button statusDQD;
	private static Button statusCRL;
	private static Button statusATGL;
	private static Slider statusOffset;
	private static Button readStatusBut;
	private static Button continuous;
	private static Spinner statusTime;
	/**
	 * Poll interval in milliseconds; the spinner writes it on the UI thread and the poller reads
	 * it on every pass.
	 */
	private static int statusReadTime = 500;
	
	/**
	 * Volatile so that the poller thread sees the UI thread clearing it; the loop then ends after
	 * its current sleep.
	 */
	private static volatile boolean runStatusReader = false;
	
	/**
	 * Each pass reads status and then sleeps, so a stop request or a closed device takes effect
	 * within one interval.
	 */
	private static Runnable statusReader = new Runnable() {
		public void run() {
			try {
				while (runStatusReader && rfm12.isOpen()) {
					setStatus(rfm12.readStatus());
					Thread.sleep(statusReadTime);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("Terminate status reader");
		}
	};
	
	/**
	 * May be called from any thread; the widget updates are queued to the UI thread because SWT
	 * widgets can only be touched there.
	 */
	private static void setStatus(final short status) {
		display.asyncExec(new Runnable() {
			public void run() {
				statusText.setText(String.format("0x%04X", status));
				// Each flag checkbox mirrors one fixed bit of the status word, from bit 15 down to
				// bit 5.
				statusFFIT.setSelection((status & 0x8000) != 0);
				statusPOR.setSelection((status & 0x4000) != 0);
				statusRSSI.setSelection((status & 0x0100) != 0);
				statusDQD.setSelection((status & 0x0080) != 0);
				statusCRL.setSelection((status & 0x0040) != 0);
				statusATGL.setSelection((status & 0x0020) != 0);
				// The low four bits are a magnitude and bit 4 is its sign; adding 15 maps -15..15
				// onto positions 0..30, e.g. 0x0013 gives -3 and position 12.
				int offset = status & 0xF;
				if ((status & 0x10) != 0)
					offset = -offset;
				offset += 15;
				statusOffset.setSelection(offset);
			}
		});
	}
	
	/**
	 * Called only after open succeeds, so status reads cannot start on a closed device.
	 */
	public static void opened() {
		readStatusBut.setEnabled(true);
	}
	/**
	 * Polling is stopped before the device is closed, and Read Status is released with it.
	 */
	public static void closed() {
		readStatusBut.setEnabled(false);
		// Setting the selection in code raises no selection event, so the flag is cleared
		// explicitly below.
		readStatusBut.setSelection(false);
		System.out.println("Close");
		runStatusReader = false;
		rfm12.close();
	}
	
	public static void main(String[] args) {
		display = new Display();
		final Shell shell = new Shell(display);
		
		shell.setText("RFM12 Test Application");
		shell.setLayout(new FillLayout(SWT.VERTICAL));
		
		Composite container = new Composite(shell, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		
		Composite buttons = new Composite(container, SWT.NONE);
		buttons.setLayout(new GridLayout(5, false));
		// Selected means connect; unselected disconnects through closed().
		final Button openBut = new Button(buttons, SWT.TOGGLE);
		openBut.setText("Open");
		openBut.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (openBut.getSelection()) {
					System.out.println("Open");
					// On failure the toggle is reset so that its state keeps matching the device.
					if (!rfm12.open()) {
						openBut.setSelection(false);
						MessageBox mb = new MessageBox(shell, SWT.NONE);
						mb.setText("USBprog not found!");
						mb.setMessage("USBprog could not be opened!");
						mb.open();
					} else {
						opened();
					}
				} else {
					closed();
				}
			}
		});
		
		readStatusBut = new Button(buttons, SWT.TOGGLE);
		readStatusBut.setText("Read Status");
		readStatusBut.setEnabled(false);
		readStatusBut.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// When continuous is checked, the toggle stays pressed while a new poller thread
				// runs. Otherwise one read is done on the UI thread and the toggle is released at
				// once.
				if (readStatusBut.getSelection()) {
					if (continuous.getSelection()) {
						runStatusReader = true;
						new Thread(statusReader).start();
					} else {
						setStatus(rfm12.readStatus());
						readStatusBut.setSelection(false);
					}
				} else {
					runStatusReader = false;
				}
			}
		});
		
		continuous = new Button(buttons, SWT.CHECK);
		continuous.setText("continuous every");
		statusTime = new Spinner(buttons, SWT.NONE);
		// Limits the interval to 1..2000 ms; a change is copied into statusReadTime, which the
		// poller uses at its next sleep.
		statusTime.setMaximum(2000);
		statusTime.setMinimum(1);
		statusTime.setSelection(statusReadTime);
		statusTime.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				statusReadTime = statusTime.getSelection();
			}
		});
		
		Label msLabel = new Label(buttons, SWT.NONE);
		msLabel.setText("ms");
		
		Composite registers = new Composite(container, SWT.NONE);
		registers.setLayoutData(new GridData(GridData.FILL_BOTH));
		registers.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		// The editor for each property is chosen by the runtime type of its current value; a
		// property of any other type gets no editor.
		for (final Register reg : rfm12.getRegisters()) {
			Group g = new Group(registers, SWT.NONE);
			g.setText(reg.getClass().getSimpleName());
			// One grid column per property, plus one for the Update button.
			g.setLayout(new GridLayout(reg.getProperties().length + 1, false));
			for (Property<?> p : reg.getProperties()) {
				Object val = p.getValue();
				if (val instanceof Boolean) {
					new BooleanModifier(g, SWT.NONE, (Property<Boolean>)p);
				} else if (val instanceof Integer) {
					new IntegerModifier(g, SWT.NONE, (Property<Integer>)p);
				} else if (val instanceof Enum) {
					new EnumModifier(g, SWT.NONE, (Property<Enum>)p);
				}
			}
			Button update = new Button(g, SWT.PUSH);
			update.setText("Update");
			update.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Encodes the register's current property values and sends them; the boolean
					// result is not shown to the user.
					reg.write();
				}
			});
		}
		
		Group status = new Group(registers, SWT.NONE);
		status.setText("Status");
		// The hex text, six flag boxes, label and slider are nine widgets, so they fit on one row
		// of the ten columns.
		status.setLayout(new GridLayout(10, false));

		statusText = new Text(status, SWT.READ_ONLY);
		statusText.setText("0x0000");
		statusFFIT = new Button(status, SWT.CHECK);
		statusFFIT.setText("FFIT");
		statusPOR = new Button(status, SWT.CHECK);
		statusPOR.setText("POR");
		statusRSSI = new Button(status, SWT.CHECK);
		statusRSSI.setText("RSSI");
		statusDQD = new Button(status, SWT.CHECK);
		statusDQD.setText("DQD");
		statusCRL = new Button(status, SWT.CHECK);
		statusCRL.setText("CRL");
		statusATGL = new Button(status, SWT.CHECK);
		statusATGL.setText("ATGL");
		
		Label offsetLabel = new Label(status, SWT.NONE);
		offsetLabel.setText("  Offset: ");
		statusOffset = new Slider(status, SWT.READ_ONLY);
		statusOffset.setMinimum(0);
		statusOffset.setMaximum(32);
		statusOffset.setSelection(16);
		
		shell.setSize(850,500);
		shell.open();
		
		// Standard SWT event loop; it ends when the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		// Runs even if Open is still pressed; close does nothing when the device is not open.
		rfm12.close();
		display.dispose();
	}
}
