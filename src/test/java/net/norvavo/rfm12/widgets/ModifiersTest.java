/*
 * Builds each modifier on one shared Shell and edits it by setting the widget's state, then firing
 * a Selection event, and checks that the property took the value. It then sets the property
 * directly and checks that the widget follows. Children are read by index, so the tests rely on
 * the order in which each modifier creates its widgets.
 */
package net.norvavo.rfm12.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.norvavo.rfm12.registers.Property;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Widget;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An edit through each editor sets its property, and each new property value shows in the editor.
 * Needs a display (Xvfb in CI).
 */
public class ModifiersTest {
	/**
	 * Package-private like the enums of ReceiverBandwidth.
	 */
	enum Mode {
		SLOW, MID, FAST
	}
	
	/**
	 * The display and shell are created once before all tests and shared by them. Disposing the
	 * display at the end also disposes the shell and every modifier built on it.
	 */
	private static Display display;
	private static Shell shell;
	
	@BeforeClass
	public static void openShell() {
		display = new Display();
		shell = new Shell(display);
	}
	
	@AfterClass
	public static void closeShell() {
		display.dispose();
	}
	
	private static void select(Widget editor) {
		// A bare Event runs the selection listeners as a user edit would, but it does not change
		// the widget's state, so callers set it first.
		editor.notifyListeners(SWT.Selection, new Event());
	}
	
	@Test
	public void booleanModifierIsACheckBox() {
		Property<Boolean> property = new Property<Boolean>("enRX", false);
		BooleanModifier modifier = new BooleanModifier(shell, SWT.NONE, property);
		// The check box is child 0 because BooleanModifier adds no name label.
		Button check = (Button) modifier.getChildren()[0];
		assertEquals("enRX", check.getText());
		check.setSelection(true);
		select(check);
		assertTrue(property.getValue());
		property.setValue(false);
		assertFalse(check.getSelection());
		// Once disposed, the editor no longer listens: this would throw on the disposed check box.
		modifier.dispose();
		property.setValue(true);
	}
	
	@Test
	public void integerModifierTakesValuesOutsideTheRegisterRange() {
		Property<Integer> property = new Property<Integer>("Frequency", 1000);
		// Child 1 is the spinner; child 0 is the name label.
		Spinner field = (Spinner) new IntegerModifier(shell, SWT.NONE, property).getChildren()[1];
		assertEquals(1000, field.getSelection());
		// 100000 fits because IntegerModifier widens the spinner's range to the whole int range.
		field.setSelection(100000);
		select(field);
		assertEquals(100000, (int) property.getValue());
		property.setValue(-1);
		assertEquals(-1, field.getSelection());
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Test
	public void enumModifierListsTheEnumConstants() {
		// A raw Property is used because a Property<Mode> cannot be passed where Property<Enum> is
		// declared.
		Property property = new Property<Mode>("Mode", Mode.MID);
		Combo combo = (Combo) new EnumModifier(shell, SWT.NONE, property).getChildren()[1];
		assertEquals(3, combo.getItemCount());
		assertEquals("MID", combo.getText());
		// Index 2 is FAST, since the combo lists constants in ordinal order.
		combo.select(2);
		select(combo);
		assertEquals(Mode.FAST, property.getValue());
		property.setValue(Mode.SLOW);
		assertEquals("SLOW", combo.getText());
	}
}
