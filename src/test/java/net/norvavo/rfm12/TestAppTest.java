package net.norvavo.rfm12;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Starts the window on the USBprog stand-in and uses it through its own buttons. Needs a display
 * (Xvfb in CI) and a JVM of its own, since SWT allows one Display at a time.
 */
public class TestAppTest {
	private static void collect(Composite parent, List<Control> controls) {
		for (Control c : parent.getChildren()) {
			controls.add(c);
			if (c instanceof Composite)
				collect((Composite) c, controls);
		}
	}
	
	private static void press(List<Control> controls, String text) {
		for (Control c : controls) {
			if (c instanceof Button && ((Button) c).getText().equals(text)) {
				((Button) c).setSelection(true);
				c.notifyListeners(SWT.Selection, new Event());
			}
		}
	}
	
	@Test(timeout = 60000)
	public void opensReadsStatusAndCloses() throws Exception {
		Thread app = new Thread(new Runnable() {
			public void run() {
				TestApp.main(new String[0]);
			}
		});
		app.start();
		Display display;
		while ((display = Display.findDisplay(app)) == null)
			Thread.sleep(50);
		final List<Control> controls = new ArrayList<Control>();
		final List<String> groups = new ArrayList<String>();
		// syncExec runs once main's event loop is up, so the window is built by then.
		Runnable start = new Runnable() {
			public void run() {
				Shell shell = Display.getCurrent().getShells()[0];
				assertEquals("RFM12 Test Application", shell.getText());
				collect(shell, controls);
				for (Control c : controls)
					if (c instanceof Group)
						groups.add(((Group) c).getText());
				press(controls, "Open");
				press(controls, "Read Status");
			}
		};
		// The display is found before its constructor has ended, when syncExec still throws.
		while (true) {
			try {
				display.syncExec(start);
				break;
			} catch (NullPointerException e) {
				Thread.sleep(50);
			}
		}
		assertArrayEquals(new String[] {"Baudrate", "CenterFrequency", "DataFilter", "PowerManagement",
			"ReceiverBandwidth", "TransmitPower", "Status"}, groups.toArray());
		final String[] status = new String[1];
		// The status shown by the asyncExec of the read comes first in the queue.
		display.syncExec(new Runnable() {
			public void run() {
				for (Control c : controls)
					if (c instanceof Text)
						status[0] = ((Text) c).getText();
				Display.getCurrent().getShells()[0].close();
			}
		});
		assertEquals("0x4000", status[0]);
		app.join(10000);
		assertFalse(app.isAlive());
	}
}
