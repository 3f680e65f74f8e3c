/*
 * Shows the connection configured for a job component property as a combo box whose first entry is
 * empty, next to a Configure button. That button opens the management dialog bound to this widget.
 * Entries come from the store obtained through user preferences, and the widget listens to that
 * store from construction until onPanelRemove. Values chosen in the dialog arrive through
 * setValue, which adds unknown connections to the store before selecting them. Changes made in the
 * combo box are reported through fireValueChanged.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationStore;
import com.hi.contacts.security.ConnectionInformationStoreChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.eobjects.analyzer.descriptors.ConfiguredPropertyDescriptor;
import org.eobjects.analyzer.job.builder.AbstractBeanJobBuilder;
import org.eobjects.datacleaner.bootstrap.WindowContext;
import org.eobjects.datacleaner.panels.DCPanel;
import org.eobjects.datacleaner.user.UserPreferences;
import org.eobjects.datacleaner.widgets.properties.AbstractPropertyWidget;
import org.eobjects.metamodel.util.CollectionUtils;
import org.eobjects.metamodel.util.EqualsBuilder;
import org.jdesktop.swingx.HorizontalLayout;

/**
 * A widget for displaying and selecting EasyDataQuality connection information.
 */
public class ConnectionInformationPropertyWidget extends
		AbstractPropertyWidget<ConnectionInformation> implements
		ConnectionInformationStoreChangeListener {

	private final ConnectionInformationStore _connectionInformationStore;
	private final JComboBox _comboBox;
	private final WindowContext _windowContext;

	public ConnectionInformationPropertyWidget(
			AbstractBeanJobBuilder<?, ?, ?> beanJobBuilder,
			ConfiguredPropertyDescriptor propertyDescriptor,
			WindowContext windowContext, UserPreferences userPreferences) {
		super(beanJobBuilder, propertyDescriptor);
		_windowContext = windowContext;

		_connectionInformationStore = DataCleanerConnectionInformationStore
				.get(userPreferences);
		final List<ConnectionInformation> connectionInformation = _connectionInformationStore
				.getConnectionInformation();

		_comboBox = new JComboBox();
		_comboBox.setRenderer(new ConnectionInformationListCellRenderer());
		// The model is filled before the item listener is attached, so loading the initial entries
		// reports no change.
		updateComboBox(connectionInformation);
		_comboBox.setEditable(false);

		_comboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				fireValueChanged();
			}
		});
		// Stays registered until onPanelRemove; store changes rebuild the combo box through
		// onConnectionInformationChanged.
		_connectionInformationStore.addChangeListener(this);

		final JButton button = new JButton("Configure",
				ConnectionInformationListCellRenderer.CREDENTIALS_ICON);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click creates a new dialog holding this widget, so its Select, double-click
				// and Add actions call back into setValue.
				ConnectionInformationDialog dialog = new ConnectionInformationDialog(
						ConnectionInformationPropertyWidget.this,
						_connectionInformationStore, _windowContext);
				dialog.setVisible(true);
			}
		});

		final DCPanel panel = new DCPanel();
		panel.setLayout(new HorizontalLayout());
		panel.add(_comboBox);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(button);

		add(panel);

		ConnectionInformation currentValue = (ConnectionInformation) beanJobBuilder
				.getConfiguredProperty(propertyDescriptor);
		// Example: with no value yet and exactly one stored connection, that connection is chosen.
		// With zero or several connections, the stored value is used, and a null value shows the
		// empty entry.
		if (currentValue == null && connectionInformation.size() == 1) {
			// automatically select the only connection information
			setValue(connectionInformation.get(0));
		} else {
			setValue(currentValue);
		}
	}

	private void updateComboBox(
			List<ConnectionInformation> connectionInformationList) {
		// Example: a store list [a, b] becomes the model [null, a, b], so the leading null entry
		// lets the user clear the property.
		Object[] arr = connectionInformationList.toArray();
		// prepend an empty entry
		arr = CollectionUtils.array(new Object[] { null }, arr);

		final DefaultComboBoxModel model = new DefaultComboBoxModel(arr);
		_comboBox.setModel(model);
	}

	@Override
	public ConnectionInformation getValue() {
		return (ConnectionInformation) _comboBox.getSelectedItem();
	}

	@Override
	protected void setValue(ConnectionInformation value) {
		// A value that is not yet in the store, such as one just created in the dialog, is added
		// to the store before it is selected.
		if (value != null
				&& !_connectionInformationStore
						.containsConnectionInformation(value)) {
			_connectionInformationStore.addConnectionInformation(value);
		}

		// The comparison accepts nulls on both sides. Setting the current value again neither
		// reselects it nor fires a change.
		if (!EqualsBuilder.equals(value, getValue())) {
			_comboBox.setSelectedItem(value);
			fireValueChanged();
		}
	}

	@Override
	protected void onPanelRemove() {
		super.onPanelRemove();
		_connectionInformationStore.removeChangeListener(this);
	}

	@Override
	public void onConnectionInformationChanged(
			List<ConnectionInformation> connectionInformation) {
		// Read before the model is replaced. A new DefaultComboBoxModel selects its first item,
		// the null entry, so a connection that has disappeared leaves the selection empty, and
		// the empty value is reported.
		ConnectionInformation valueBefore = getValue();

		updateComboBox(connectionInformation);

		// Only a previous non-null value needs restoring. If an equal entry is in the new list,
		// that instance is reselected, and the early return skips the explicit change event.
		if (valueBefore != null) {
			for (ConnectionInformation conn : connectionInformation) {
				if (valueBefore.equals(conn)) {
					_comboBox.setSelectedItem(conn);
					return;
				}
			}
			fireValueChanged();
		}
	}

	/**
	 * Returns the live combo box used by this widget.
	 */
	public JComboBox getComboBox() {
		return _comboBox;
	}
}
