/*
 * Builds a resizable tabbed dialog with a banner image at the top and a footer banner at the
 * bottom. The constructor used decides whether a Connections tab exists: the window-context-only
 * constructor leaves _connectionsPanel null, while the other builds a ConnectionInformationPanel
 * bound to the given store and property widget. The base dialog class calls the overridden getters
 * for its title, width, resizability and content. getDialogContent reads _connectionsPanel to
 * decide how many tabs to add and how many to lock. A main method sets up a window context and a
 * store and shows the dialog on its own.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.security.ConnectionInformationStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.JComponent;

import com.google.inject.Guice;

import org.eobjects.analyzer.util.VFSUtils;
import org.eobjects.datacleaner.bootstrap.WindowContext;
import org.eobjects.datacleaner.guice.DCModule;
import org.eobjects.datacleaner.panels.DCBannerPanel;
import org.eobjects.datacleaner.panels.DCPanel;
import org.eobjects.datacleaner.util.IconUtils;
import org.eobjects.datacleaner.util.ImageManager;
import org.eobjects.datacleaner.util.LookAndFeelManager;
import org.eobjects.datacleaner.util.WidgetUtils;
import org.eobjects.datacleaner.widgets.tabs.CloseableTabbedPane;
import org.eobjects.datacleaner.windows.AbstractDialog;

/**
 * A dialog for managing the connection configurations available to the
 * EasyDataQuality transformers in DataCleaner
 */
public class ConnectionInformationDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;
	private static final String EASYDQ_SYMBOL_PATH = "com/hi/contacts/datacleaner/banner-left.png";
	private static final ImageManager imageManager = ImageManager.getInstance();
	/**
	 * Loaded once for the class through this class's class loader and shared by both constructors
	 * as the banner image; the same path is reused as the About tab icon.
	 */
	private static final Image bannerIcon = imageManager.getImage(
			EASYDQ_SYMBOL_PATH,
			new ClassLoader[] { ConnectionInformationDialog.class
					.getClassLoader() });

	/**
	 * Null when built with the window-context-only constructor. getDialogContent tests it to
	 * decide whether to add and lock a Connections tab.
	 */
	private final ConnectionInformationPanel _connectionsPanel;

	/**
	 * Constructs the dialog without a connections tab
	 * 
	 * @param windowContext
	 */
	public ConnectionInformationDialog(WindowContext windowContext) {
		super(windowContext, bannerIcon);
		_connectionsPanel = null;
	}

	/**
	 * Constructs the dialog for selecting connections
	 * 
	 * @param propertyWidget
	 * @param connectionInformationStore
	 * @param windowContext
	 */
	public ConnectionInformationDialog(
			ConnectionInformationPropertyWidget propertyWidget,
			ConnectionInformationStore connectionInformationStore,
			WindowContext windowContext) {
		super(windowContext, bannerIcon);
		// The check has to follow the super call, as Java requires. A null store is rejected here
		// before the panel constructor calls methods on it.
		if (connectionInformationStore == null) {
			throw new IllegalArgumentException(
					"ConnectionInformationStore cannot be null");
		}
		_connectionsPanel = new ConnectionInformationPanel(this,
				propertyWidget, connectionInformationStore);
	}

	@Override
	public String getWindowTitle() {
		return "EasyDQ for DataCleaner";
	}

	@Override
	protected String getBannerTitle() {
		return "EasyDataQuality \nfor DataCleaner";
	}

	@Override
	protected int getDialogWidth() {
		return 500;
	}

	@Override
	protected boolean isWindowResizable() {
		return true;
	}

	@Override
	protected JComponent getDialogContent() {
		final ClassLoader classLoader = getClass().getClassLoader();
		final Image leftImage = imageManager.getImage(
				"com/hi/contacts/datacleaner/footer-left.png",
				new ClassLoader[] { classLoader });
		final Image bgImage = imageManager.getImage(
				"com/hi/contacts/datacleaner/footer-bg.png",
				new ClassLoader[] { classLoader });
		final Image rightImage = imageManager.getImage(
				"com/hi/contacts/datacleaner/footer-right.png",
				new ClassLoader[] { classLoader });

		final DCBannerPanel bottomBanner = new DCBannerPanel(leftImage, bgImage,
				rightImage, null);

		// Tab order drives the indices used below. With a connections panel, Connections is index
		// 0 and About is index 1; without one, About alone is index 0.
		final CloseableTabbedPane tabbedPane = new CloseableTabbedPane();
		if (_connectionsPanel != null) {
			tabbedPane
					.addTab("Connections", imageManager
							.getImageIcon("images/credentials.png",
									new ClassLoader[] { getClass()
											.getClassLoader() }), WidgetUtils
							.scrolleable(_connectionsPanel));
		}
		tabbedPane
				.addTab(
						"About",
						imageManager.getImageIcon(EASYDQ_SYMBOL_PATH,
								IconUtils.ICON_SIZE_LARGE,
								new ClassLoader[] { getClass()
										.getClassLoader() }), new AboutPanel());

		// Make first tab unclosable
		tabbedPane.setUnclosableTab(0);
		// With both tabs present, indices 0 and 1 are both locked, so neither tab can be closed.
		// Without the connections panel, only index 0, the About tab, is locked.
		if (_connectionsPanel != null) {
			// Make second tab unclosable
			tabbedPane.setUnclosableTab(1);
		}

		// The 480x550 preferred size keeps the tabs inside the 500-pixel width returned by
		// getDialogWidth.
		tabbedPane.setPreferredSize(new Dimension(480, 550));

		// The tabs fill the center and the footer banner sits along the bottom edge.
		final DCPanel panel = new DCPanel();
		panel.setLayout(new BorderLayout());
		panel.add(tabbedPane, BorderLayout.CENTER);
		panel.add(bottomBanner, BorderLayout.SOUTH);

		return panel;
	}

	public static void main(String[] args) {
		LookAndFeelManager.getInstance().init();
		// The module is rooted at the current working directory, and Guice supplies the
		// WindowContext that the dialog needs.
		final DCModule module = new DCModule(VFSUtils.toFileObject(new File(".")));
		final WindowContext windowContext = Guice.createInjector(module).getInstance(WindowContext.class);

		final ConnectionInformationStore credentialsStore = DataCleanerConnectionInformationStore
				.get(module.getUserPreferences());

		// With a null property widget, choices made in the panel only change the store and close
		// the dialog; no widget receives the selected value.
		final ConnectionInformationDialog dialog = new ConnectionInformationDialog(
				null, credentialsStore, windowContext);

		dialog.setVisible(true);
	}
}
