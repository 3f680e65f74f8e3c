/*
 * Lets the default renderer draw the cell first, then replaces only its text and icon for
 * connection values and for null, so selection colours and focus borders stay those of the list.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import org.eobjects.datacleaner.util.IconUtils;
import org.eobjects.datacleaner.util.ImageManager;

/**
 * Shows a connection in a list or combo box by its display string and kind.
 */
public class ConnectionInformationListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Loaded once for the class and shared by every cell; the image is looked up through this
	 * class's own class loader.
	 */
	public static final ImageIcon CREDENTIALS_ICON = ImageManager.getInstance().getImageIcon("images/credentials.png",
			IconUtils.ICON_SIZE_SMALL, ConnectionInformationListCellRenderer.class.getClassLoader());

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ConnectionInformation) {
			final ConnectionInformation connectionInformation = (ConnectionInformation) value;
			// Any type other than ON_DEMAND, null included, is labelled on-premise; a connection
			// to host db1 on port 8080 reads "db1:8080 (on-premise)".
			final String kind = connectionInformation.getConnectionType() == ConnectionInformationType.ON_DEMAND ? "on-demand"
					: "on-premise";
			label.setText(connectionInformation.getDisplayString() + " (" + kind + ")");
			label.setIcon(CREDENTIALS_ICON);
		} else if (value == null) {
			label.setText("- none -");
		}
		return label;
	}
}
