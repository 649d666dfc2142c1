package net.norvavo.rfm12.widgets;

import net.norvavo.rfm12.registers.Property;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The property's name beside a drop-down of all constants of the value's enum class, in ordinal
 * order, so the selection index is the ordinal.
 */
@SuppressWarnings("rawtypes")
public class EnumModifier extends Modifier<Enum> {
	private final Combo combo;
	
	public EnumModifier(Composite parent, int style, final Property<Enum> property) {
		super(parent, style, property);
		Label name = new Label(this, SWT.NONE);
		name.setText(property.getName());
		combo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		final Enum[] constants = (Enum[]) property.getValue().getDeclaringClass().getEnumConstants();
		for (Enum c : constants)
			combo.add(c.name());
		combo.select(property.getValue().ordinal());
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				property.setValue(constants[combo.getSelectionIndex()]);
			}
		});
	}
	
	public void propertyChanged(Property<Enum> prop) {
		combo.select(prop.getValue().ordinal());
	}
}
