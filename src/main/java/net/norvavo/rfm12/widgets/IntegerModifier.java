package net.norvavo.rfm12.widgets;

import net.norvavo.rfm12.registers.Property;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * The property's name beside a whole-number field. The field takes any int, so the register's
 * own code decides what is clamped or masked.
 */
public class IntegerModifier extends Modifier<Integer> {
	private final Spinner field;
	
	public IntegerModifier(Composite parent, int style, final Property<Integer> property) {
		super(parent, style, property);
		Label name = new Label(this, SWT.NONE);
		name.setText(property.getName());
		field = new Spinner(this, SWT.BORDER);
		field.setMinimum(Integer.MIN_VALUE);
		field.setMaximum(Integer.MAX_VALUE);
		field.setSelection(property.getValue());
		field.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				property.setValue(field.getSelection());
			}
		});
	}
	
	public void propertyChanged(Property<Integer> prop) {
		field.setSelection(prop.getValue());
	}
}
