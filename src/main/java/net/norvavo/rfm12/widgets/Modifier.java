package net.norvavo.rfm12.widgets;

import net.norvavo.rfm12.registers.Property;
import net.norvavo.rfm12.registers.PropertyListener;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * One cell of a register's group, laid out in a row. It listens to its property from creation
 * until it is disposed, and shows each new value in propertyChanged.
 */
abstract class Modifier<T> extends Composite implements PropertyListener<T> {
	Modifier(Composite parent, int style, final Property<T> property) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		setLayout(layout);
		property.addPropertyListener(this);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				property.removePropertyListener(Modifier.this);
			}
		});
	}
}
