/*
 * Builds a fixed, read-only tab holding one dark multi-line label of text inside a vertically laid
 * out panel.
 */
package com.hi.contacts.datacleaner.ui;

import javax.swing.border.EmptyBorder;

import org.eobjects.datacleaner.panels.DCPanel;
import org.eobjects.datacleaner.widgets.DCLabel;
import org.jdesktop.swingx.VerticalLayout;

/**
 * The About tab of the {@link ConnectionInformationDialog}.
 */
public class AboutPanel extends DCPanel {

	private static final long serialVersionUID = 1L;

	public AboutPanel() {
		// The 10-pixel gap between children only shows if more components are added under the
		// label, while the empty border keeps the text 10 pixels from every edge.
		setLayout(new VerticalLayout(10));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		add(DCLabel.darkMultiLine("EasyDQ for DataCleaner\n\n"
				+ "Checks your contacts and business partners against sanction lists of wanted criminals, "
				+ "terrorists, narcotic traders and more, through the EasyDataQuality services, "
				+ "and shows and exports the results of duplicate detection.\n\n"
				+ "Connect either online, with an on-demand account, or to a local on-premise installation "
				+ "of the services. The connections are kept in your DataCleaner user preferences."));
	}
}
