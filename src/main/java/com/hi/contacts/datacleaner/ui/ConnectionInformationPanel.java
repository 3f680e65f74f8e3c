/*
 * Builds the connection management panel: a list of stored connections with Select and Remove
 * buttons, and a form that adds either a username/password connection or a hostname/port
 * connection. Two radio buttons choose which kind the form adds. The list is rebuilt from the
 * store during construction and whenever the store notifies this panel. The panel listens only
 * between addNotify and removeNotify, while it is displayed. Select, double-click and Add pass the
 * chosen connection to the optional property widget and then dispose the owning dialog. Remove
 * only changes the store, and the list refreshes through the change notification.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationStore;
import com.hi.contacts.security.ConnectionInformationStoreChangeListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.eobjects.datacleaner.panels.DCPanel;
import org.eobjects.datacleaner.util.IconUtils;
import org.eobjects.datacleaner.util.ImageManager;
import org.eobjects.datacleaner.util.WidgetFactory;
import org.eobjects.datacleaner.util.WidgetUtils;
import org.eobjects.datacleaner.widgets.DCLabel;
import org.eobjects.datacleaner.windows.AbstractDialog;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.action.OpenBrowserAction;

/**
 * Panel for managing connections to the EasyDataQuality web service
 */
public class ConnectionInformationPanel extends DCPanel implements
		ConnectionInformationStoreChangeListener {

	private static final long serialVersionUID = 1L;

	private static final ImageManager imageManager = ImageManager.getInstance();

	/**
	 * The list only mirrors this store; every add or remove made from the panel goes through it.
	 */
	private final ConnectionInformationStore _connectionsStore;
	private final JXTextField _usernameField;
	private final JPasswordField _passwordField;
	private final JXTextField _hostnameField;
	private final JXTextField _portField;
	private final JXList _listView;
	private final JButton _removeButton;
	private final JButton _selectButton;
	private final ConnectionInformationPropertyWidget _propertyWidget;
	/**
	 * Created before the other widgets because the password field's Enter handler clicks it.
	 */
	private JButton _addConnectionButton;

	/**
	 * Constructs the panel for connection management. If the propertyWidget is
	 * non-null, selecting/adding a connection will inform the propertyWidget of
	 * that change.
	 * 
	 * @param dialog
	 * @param propertyWidget
	 * @param connectionsStore
	 */
	public ConnectionInformationPanel(final AbstractDialog dialog,
			final ConnectionInformationPropertyWidget propertyWidget,
			ConnectionInformationStore connectionsStore) {
		_propertyWidget = propertyWidget;
		_connectionsStore = connectionsStore;

		_addConnectionButton = new JButton("Add connection", imageManager
				.getImageIcon("images/actions/add.png", IconUtils.ICON_SIZE_SMALL,
						new ClassLoader[] { getClass().getClassLoader() }));

		_usernameField = WidgetFactory.createTextField("Username");

		// The 17 is a column count that sets the field's preferred width.
		_passwordField = new JPasswordField(17);
		_passwordField.setFont(new Font("LucidaSans", Font.PLAIN,
				WidgetUtils.FONT_NORMAL.getSize()));
		_passwordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Enter in the password field submits through the same action as clicking Add,
				// including that action's empty-field checks.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					_addConnectionButton.doClick();
				}
			}
		});

		_hostnameField = WidgetFactory.createTextField("Hostname");
		_portField = WidgetFactory.createTextField("Port");

		_selectButton = new JButton("Select", imageManager.getImageIcon(
				"images/actions/forward.png", IconUtils.ICON_SIZE_SMALL, new ClassLoader[] { getClass()
						.getClassLoader() }));
		_removeButton = new JButton("Remove", imageManager.getImageIcon(
				"images/actions/remove.png", IconUtils.ICON_SIZE_SMALL, new ClassLoader[] { getClass()
						.getClassLoader() }));

		_listView = new JXList();
		_listView.setBackground(WidgetUtils.BG_COLOR_BRIGHTEST);
		_listView.setCellRenderer(new ConnectionInformationListCellRenderer());

		// Both buttons act on the selected list entry, so they are enabled only while an entry is
		// selected. The event argument is never read, which lets the constructor call this
		// directly with null.
		final ListSelectionListener buttonEnablementListener = new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				ConnectionInformation value = (ConnectionInformation) _listView.getSelectedValue();
				_selectButton.setEnabled(value != null);
				_removeButton.setEnabled(value != null);
			}
		};

		_listView.addListSelectionListener(buttonEnablementListener);
		// Mouse listener for double-click selection
		_listView.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double click commits. The dialog is disposed even when nothing is
				// selected or there is no property widget, just as the Select button does.
				if (e.getClickCount() == 2) {
					ConnectionInformation selectedValue = (ConnectionInformation) _listView
							.getSelectedValue();
					if (_propertyWidget != null && selectedValue != null) {
						_propertyWidget.setValue(selectedValue);
					}
					dialog.dispose();
				}
			}
		});

		// A freshly set model has no selection, so the direct call on the next line starts both
		// buttons disabled.
		updateListView();
		buttonEnablementListener.valueChanged(null);
		final JScrollPane scroll = WidgetUtils.scrolleable(_listView);
		// Preferred size of 200x100 for the list's scroll area.
		scroll.setPreferredSize(new Dimension(200, 100));
		final DCPanel listPanel = DCPanel.around(scroll);
		listPanel.setBorder(new CompoundBorder(WidgetUtils.BORDER_SHADOW,
				WidgetUtils.BORDER_THIN));

		_selectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectionInformation selectedValue = (ConnectionInformation) _listView
						.getSelectedValue();
				if (_propertyWidget != null && selectedValue != null) {
					_propertyWidget.setValue(selectedValue);
				}
				dialog.dispose();
			}
		});
		_removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectionInformation selectedValue = (ConnectionInformation) _listView
						.getSelectedValue();
				// The list is not edited here; it refreshes only when the store calls
				// onConnectionInformationChanged.
				_connectionsStore.removeConnectionInformation(selectedValue);
			}
		});

		final DCPanel listButtonPanel = new DCPanel();
		WidgetUtils.addToGridBag(_selectButton, listButtonPanel, 0, 0);
		WidgetUtils.addToGridBag(_removeButton, listButtonPanel, 0, 1);

		final DCPanel existingConfigurationsPanel = DCPanel.flow(listPanel,
				listButtonPanel);
		existingConfigurationsPanel.setTitledBorder("Existing connections");

		final DCPanel configurationPanel = new DCPanel();
		final GridBagLayout configurationLayout = new GridBagLayout();
		// Minimum column widths: column 0 is a 40-pixel indent under the radio buttons, labels go
		// in column 1 and inputs in column 2, each at least 120 pixels.
		configurationLayout.columnWidths = new int[] { 40, 120, 120 };
		configurationPanel.setLayout(configurationLayout);

		final DCLabel howToConnectLabel = DCLabel
				.dark("How will you connect to the Data Quality services?");
		howToConnectLabel.setBorder(new EmptyBorder(0, 0, 10, 0));

		// The row counter is advanced before each line of the grid: 0 heading, 1 online option, 2
		// username, 3 password, 4 local option, 5 hostname, 6 port.
		int row = 0;

		// On-demand selection
		WidgetUtils.addToGridBag(howToConnectLabel, configurationPanel, 0,
				row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
		final JRadioButton onDemandRadioButton = new JRadioButton(
				"Online, with an EasyDataQuality on-demand account");
		final JButton registerButton = new JButton("Register online");
		registerButton.setMargin(new Insets(1, 1, 1, 1));
		registerButton.setFont(WidgetUtils.FONT_SMALL);
		registerButton.addActionListener(new OpenBrowserAction(
				"http://www.dq-service.example/register"));
		row++;
		WidgetUtils.addToGridBag(onDemandRadioButton, configurationPanel, 0,
				row, 3, 1);
		// Placed in column 4, past the three columns that the radio button spans.
		WidgetUtils.addToGridBag(registerButton, configurationPanel, 4, row);

		// Username and password fields
		row++;
		WidgetUtils.addToGridBag(DCLabel.dark("Username:"), configurationPanel,
				1, row, 1, 1);
		WidgetUtils.addToGridBag(_usernameField, configurationPanel, 2, row, 1,
				1);
		row++;
		WidgetUtils.addToGridBag(DCLabel.dark("Password:"), configurationPanel,
				1, row, 1, 1);
		WidgetUtils.addToGridBag(_passwordField, configurationPanel, 2, row, 1,
				1);

		// On-premise selection
		final JRadioButton onPremiseRadioButton = new JRadioButton(
				"Locally, with an on-premise Acme Data installation");
		row++;
		WidgetUtils.addToGridBag(onPremiseRadioButton, configurationPanel, 0,
				row, 3, 1);

		// Hostname and port fields
		row++;
		WidgetUtils.addToGridBag(DCLabel.dark("Hostname:"), configurationPanel,
				1, row, 1, 1);
		WidgetUtils.addToGridBag(_hostnameField, configurationPanel, 2, row, 1,
				1);
		row++;
		WidgetUtils.addToGridBag(DCLabel.dark("Port:"), configurationPanel, 1,
				row, 1, 1);
		WidgetUtils.addToGridBag(_portField, configurationPanel, 2, row, 1, 1);

		// Button group for coordinating between on-demand and on-premise
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(onDemandRadioButton);
		buttonGroup.add(onPremiseRadioButton);
		// Selects the first option through the button group, so the form starts with an option
		// chosen and the Add action has a branch to take.
		onDemandRadioButton.doClick();

		// Assemble panel
		setLayout(new VerticalLayout(10));
		final DCPanel addConnectionPanel = new DCPanel();
		addConnectionPanel.setTitledBorder("Add a connection");

		_addConnectionButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ConnectionInformation connection = null;
				// The radio button that is selected decides which pair of fields is read and which
				// factory method builds the connection.
				if (onDemandRadioButton.isSelected()) {
					// Incomplete input returns silently. Nothing is stored, the fields keep their
					// text and the dialog stays open.
					if (_usernameField.getText().isEmpty()
							|| _passwordField.getPassword().length == 0) {
						return;
					}
					connection = ConnectionInformation.onDemand(
							_usernameField.getText(),
							_passwordField.getPassword(), "DataCleaner");
					// The fields are cleared only after the connection has been built from their
					// contents.
					_passwordField.setText("");
					_usernameField.setText("");
				} else if (onPremiseRadioButton.isSelected()) {
					if (_hostnameField.getText().isEmpty()
							|| _portField.getText().isEmpty()) {
						return;
					}
					connection = ConnectionInformation.onPremise(
							_hostnameField.getText(), _portField.getText());
					_portField.setText("");
					_hostnameField.setText("");
				}
				// The order is store first, then the property widget, then closing the dialog; all
				// three happen only after the input checks above have passed.
				_connectionsStore.addConnectionInformation(connection);
				if (_propertyWidget != null) {
					_propertyWidget.setValue(connection);
				}
				dialog.dispose();
			}
		});

		// Select "on-premise" radial button when focusing text fields
		final FocusListener hostnameFocusListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {

			}

			@Override
			public void focusGained(FocusEvent e) {
				// Focusing the hostname or port field switches to the local option, so the Add
				// action reads the fields the user is typing in.
				onPremiseRadioButton.doClick();
			}
		};
		_hostnameField.addFocusListener(hostnameFocusListener);
		_portField.addFocusListener(hostnameFocusListener);

		// Select "on-demand" radial button when focusing text fields
		final FocusListener credentialsFocusListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {

			}

			@Override
			public void focusGained(FocusEvent e) {
				// Focusing the username or password field switches back to the online option for
				// the same reason.
				onDemandRadioButton.doClick();
			}
		};
		_usernameField.addFocusListener(credentialsFocusListener);
		_passwordField.addFocusListener(credentialsFocusListener);

		// The form takes the full horizontal space, with weight 1.0 across and 0.0 down.
		WidgetUtils.addToGridBag(configurationPanel, addConnectionPanel, 0, 0,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

		final DCPanel buttonPanel = DCPanel.around(_addConnectionButton);
		buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		WidgetUtils.addToGridBag(buttonPanel, addConnectionPanel, 0, 1, 1, 1);

		// Existing connections appear above the add form, stacked by the vertical layout with a
		// 10-pixel gap.
		add(existingConfigurationsPanel);
		add(addConnectionPanel);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Registering here instead of in the constructor limits the store's reference to this
		// panel to the time the panel is on screen; removeNotify undoes it.
		_connectionsStore.addChangeListener(this);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		_connectionsStore.removeChangeListener(this);
	}

	@Override
	public void onConnectionInformationChanged(
			List<ConnectionInformation> connections) {
		// The passed list is ignored and the store is read again, so the result matches what
		// construction shows.
		updateListView();
	}

	/**
	 * Builds a fresh model on each call instead of editing the old one, so any previous selection
	 * is cleared and the selection listener updates the buttons.
	 */
	private void updateListView() {
		final List<ConnectionInformation> connections = _connectionsStore
				.getConnectionInformation();

		final DefaultListModel model = new DefaultListModel();
		for (ConnectionInformation connection : connections) {
			model.addElement(connection);
		}
		_listView.setModel(model);
	}
}
