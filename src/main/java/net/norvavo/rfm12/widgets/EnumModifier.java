package net.norvavo.rfm12.widgets;

import net.norvavo.rfm12.registers.Property;
import net.norvavo.rfm12.registers.PropertyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The property's name beside a drop-down of all constants of the value's enum class, in ordinal
 * order, so the selection index is the ordinal.
 */
@SuppressWarnings("rawtypes")
public class EnumModifier extends Composite implements PropertyListener<Enum> {
	private final Combo combo;
	
	public EnumModifier(Composite parent, int style, final Property<Enum> property) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		setLayout(layout);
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
		property.addPropertyListener(this);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				property.removePropertyListener(EnumModifier.this);
			}
		});
	}
	
	public void propertyChanged(Property<Enum> prop) {
		combo.select(prop.getValue().ordinal());
	}
}
