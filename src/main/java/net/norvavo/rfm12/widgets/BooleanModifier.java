package net.norvavo.rfm12.widgets;

import net.norvavo.rfm12.registers.Property;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A check box named after its property. Checking it sets the property, and it shows each new
 * value of the property.
 */
public class BooleanModifier extends Modifier<Boolean> {
	private final Button check;
	
	public BooleanModifier(Composite parent, int style, final Property<Boolean> property) {
		super(parent, style, property);
		check = new Button(this, SWT.CHECK);
		check.setText(property.getName());
		check.setSelection(property.getValue());
		check.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				property.setValue(check.getSelection());
			}
		});
	}
	
	public void propertyChanged(Property<Boolean> prop) {
		check.setSelection(prop.getValue());
	}
}
