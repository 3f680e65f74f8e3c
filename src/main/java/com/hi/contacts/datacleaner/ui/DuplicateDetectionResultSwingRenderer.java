/*
 * Renders a duplicate-detection result as a Swing panel that is returned at once with only a
 * loading icon and is filled in later by callbacks on the result. On success the callback first
 * collects components: a skipped-records warning, then either a no-duplicates header or an export
 * panel, a count header and at most twenty group panels. It then moves them into the panel on the
 * Swing event thread. On failure the icon is replaced by an error header and a stack trace. Both
 * export buttons pass the whole result, not only the shown groups, to an update script, aimed
 * either at a new H2 datastore added to the catalog or at an Excel file.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.datacleaner.DuplicateDetectionAnalyzerResult;
import com.hi.contacts.export.DuplicateDetectionResultUpdateScript;
import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;
import com.hi.contacts.services.model.DuplicatePair;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eobjects.analyzer.beans.api.Renderer;
import org.eobjects.analyzer.beans.api.RendererBean;
import org.eobjects.analyzer.beans.api.RendererPrecedence;
import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;
import org.eobjects.analyzer.configuration.AnalyzerBeansConfigurationImpl;
import org.eobjects.analyzer.configuration.InjectionManagerFactory;
import org.eobjects.analyzer.connection.JdbcDatastore;
import org.eobjects.analyzer.connection.UpdateableDatastoreConnection;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.MockInputColumn;
import org.eobjects.analyzer.descriptors.Descriptors;
import org.eobjects.analyzer.descriptors.SimpleDescriptorProvider;
import org.eobjects.analyzer.result.AnalyzerResult;
import org.eobjects.analyzer.result.renderer.RendererFactory;
import org.eobjects.analyzer.result.renderer.SwingRenderingFormat;
import org.eobjects.analyzer.util.VFSUtils;
import org.eobjects.datacleaner.bootstrap.DCWindowContext;
import org.eobjects.datacleaner.guice.DCModule;
import org.eobjects.datacleaner.panels.DCPanel;
import org.eobjects.datacleaner.user.MutableDatastoreCatalog;
import org.eobjects.datacleaner.user.UsageLogger;
import org.eobjects.datacleaner.user.UserPreferences;
import org.eobjects.datacleaner.util.FileFilters;
import org.eobjects.datacleaner.util.IconUtils;
import org.eobjects.datacleaner.util.ImageManager;
import org.eobjects.datacleaner.util.LookAndFeelManager;
import org.eobjects.datacleaner.util.WidgetUtils;
import org.eobjects.datacleaner.widgets.DCFileChooser;
import org.eobjects.datacleaner.widgets.DCLabel;
import org.eobjects.datacleaner.widgets.LoadingIcon;
import org.eobjects.datacleaner.windows.DetailsResultWindow;
import org.eobjects.metamodel.UpdateableDataContext;
import org.eobjects.metamodel.excel.ExcelDataContext;
import org.eobjects.metamodel.util.CollectionUtils;
import org.eobjects.metamodel.util.HasNameMapper;
import org.eobjects.metamodel.util.LazyRef;
import org.eobjects.metamodel.util.Ref;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Registered for the Swing rendering format; the two injected fields below are set by injection,
 * not by a constructor, and are read only when the staging export button is pressed.
 */
@RendererBean(SwingRenderingFormat.class)
public class DuplicateDetectionResultSwingRenderer implements Renderer<DuplicateDetectionAnalyzerResult, JComponent> {

	// Render Max 20 duplicates. To render / inspect all the duplicates, data
	// has to be exported
	private static final int MAX_DUPLICATES_SHOWN = 20;
	private static final int MAX_RECORDS_IN_GROUP_SHOWN = 10;
	/**
	 * Worked: (10 * 9) / 2 = 45, the number of pairs among 10 records when every record pairs with
	 * every other; a group reporting more than 45 pairs gets a red notice.
	 */
	private static final int MAX_PAIR_COUNT_IN_GROUP_POSSIBLE = (MAX_RECORDS_IN_GROUP_SHOWN * (MAX_RECORDS_IN_GROUP_SHOWN - 1)) / 2;

	private final ImageManager imageManager = ImageManager.getInstance();

	/**
	 * Supplies the directory in which the staging export's H2 database files are placed.
	 */
	@Inject
	UserPreferences _userPreferences;

	/**
	 * Receives each staging datastore created by an export.
	 */
	@Inject
	MutableDatastoreCatalog _datastoreCatalog;

	@Override
	public RendererPrecedence getPrecedence(DuplicateDetectionAnalyzerResult result) {
		// HIGH precedence lets this renderer win over lower-precedence renderers for the same
		// result type.
		return RendererPrecedence.HIGH;
	}

	@Override
	public JComponent render(final DuplicateDetectionAnalyzerResult result) {
		// The panel is returned before the result is loaded; only the listener below adds real
		// content to it.
		final DCPanel panel = new DCPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.setLayout(new VerticalLayout(4));

		final LoadingIcon loadingIcon = new LoadingIcon();
		loadingIcon.setText("Loading duplicates ...");
		panel.add(loadingIcon);

		// Neither callback edits the panel directly; each posts its changes to the Swing event
		// thread through SwingUtilities.
		result.listen(new DuplicateDetectionAnalyzerResult.Listener() {

			@Override
			public void onSuccess(final InputColumn<?>[] columns, final DuplicateDetectionResult result) {
				// Components are built into this list first and added to the panel only after all
				// of them exist.
				final List<JComponent> components = new ArrayList<JComponent>();

				int skippedRecords = result.getSkippedRecords();
				// The warning is added in addition to whichever header follows, so a result can
				// show both.
				if (skippedRecords > 0) {
					JLabel headerLabel = new JLabel("The datasets are too large for EasyDQ deduplication. " + skippedRecords
							+ " records were not included in analysis.", imageManager.getImageIcon("images/status/warning.png"),
							SwingConstants.CENTER);
					headerLabel.setFont(WidgetUtils.FONT_HEADER2);
					components.add(headerLabel);
				}

				// No duplicates found
				final int duplicateGroupCount = result.getDuplicateGroupCount();
				if (duplicateGroupCount == 0) {
					JLabel headerLabel = new JLabel("No duplicates found!", imageManager.getImageIcon("images/status/valid.png"),
							SwingConstants.CENTER);
					headerLabel.setFont(WidgetUtils.FONT_HEADER2);
					components.add(headerLabel);
				} else {

					// Export panel
					components.add(createExportPanel(columns, result));

					// Duplicates found panel
					final JLabel headerLabel = new JLabel(duplicateGroupCount + " duplicate groups found", imageManager.getImageIcon("images/status/info.png"),
							SwingConstants.CENTER);
					headerLabel.setFont(WidgetUtils.FONT_HEADER2);
					components.add(headerLabel);

					// Example: with 35 groups the header reads "35 duplicate groups found. Showing
					// duplicate groups 1-20, export duplicates to inspect all duplicates."; with
					// 20 or fewer it is left unchanged.
					if (duplicateGroupCount > MAX_DUPLICATES_SHOWN) {
						String text = headerLabel.getText() + ". Showing duplicate groups 1-" + MAX_DUPLICATES_SHOWN
								+ ", export duplicates to inspect all duplicates.";
						headerLabel.setText(text);
					}

					// Groups are read by index from 0; the bound is the smaller of the count and
					// 20, so 35 groups give 20 panels and 3 groups give 3.
					for (int i = 0; i < Math.min(duplicateGroupCount, MAX_DUPLICATES_SHOWN); i++) {
						final DuplicateGroup duplicateGroup = result.getDuplicateGroup(i);

						// Numbers of pairs in a group increase quadratically as
						// the number of records in group increases.
						// With 11 elements in group, we end up with (10*11)/2 =
						// 55 pairs
						// For simplification, allow atmost 45 pairs in group

						if (duplicateGroup.getDuplicatePairCount() > MAX_PAIR_COUNT_IN_GROUP_POSSIBLE) {
							// The notice is added directly above the panel of the group it refers
							// to.
							JLabel groupHeaderLabel = new JLabel(" Graph for duplicate group having more than " + MAX_RECORDS_IN_GROUP_SHOWN
									+ " records wont be rendered", imageManager.getImageIcon("images/status/info.png"),
									SwingConstants.CENTER);
							groupHeaderLabel.setFont(WidgetUtils.FONT_HEADER2);
							groupHeaderLabel.setForeground(Color.RED);
							components.add(groupHeaderLabel);
						}

						DuplicateGroupPanel duplicateGroupGraphPanel = new DuplicateGroupPanel(columns, duplicateGroup);
						components.add(duplicateGroupGraphPanel);
					}

				}
				// The removal is queued before the invokeAndWait calls below, so the event thread
				// removes the icon before it adds the first component.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						panel.remove(loadingIcon);
					}
				});

				// Each component is added in its own invokeAndWait call, which blocks this thread
				// until the add and the updateUI refresh have run.
				for (final JComponent component : components) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								panel.add(component);
								panel.updateUI();
							}
						});
					} catch (Exception e) {
						// If waiting fails, the error header and the exception's stack trace are
						// added to the panel for that component, and the loop goes on with the
						// rest.
						panel.add(createErrorHeader());
						panel.add(createErrorLabel(e));
					}
				}
			}

			// Column names are mapped from the input columns in their order and handed, with the
			// result, to each export.
			private JComponent createExportPanel(final InputColumn<?>[] columns, final DuplicateDetectionResult result) {
				final DCPanel exportResultPanel = new DCPanel();
				final List<String> columnNames = CollectionUtils.map(columns, new HasNameMapper());

				exportResultPanel.setTitledBorder("Export duplicates");

				final JButton stagingExportButton = new JButton("Export to staging table", imageManager.getImageIcon("images/model/datastore.png",
						IconUtils.ICON_SIZE_SMALL));
				stagingExportButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancelling the dialog gives null and an empty name gives length 0;
						// either ends the export before anything is created.
						String datastoreName = JOptionPane.showInputDialog(exportResultPanel, "Select a name for the target datastore", "Duplicates export");
						if (datastoreName == null || datastoreName.length() == 0) {
							return;
						}

						File directory = _userPreferences.getSaveDatastoreDirectory();
						// Example: directory "dir" and name "dups" give the URL "jdbc:h2:dir/dups"
						// (with the platform's separator), logged in as SA with an empty password.
						JdbcDatastore datastore = new JdbcDatastore(datastoreName, "jdbc:h2:" + directory.getPath() + File.separatorChar + datastoreName,
								"org.h2.Driver", "SA", "", true);
						// The datastore enters the catalog before the export runs, so it stays
						// listed even if the export throws.
						_datastoreCatalog.addDatastore(datastore);
						UpdateableDatastoreConnection con = datastore.openConnection();
						// The finally block closes the connection whether or not the export
						// succeeds; the confirmation dialog appears only when export returns
						// normally.
						try {
							export(result, columnNames, con.getUpdateableDataContext());
							JOptionPane.showMessageDialog(exportResultPanel, "Exported duplicates to datastore '" + datastoreName + "'.");
						} finally {
							con.close();
						}
					}
				});

				final JButton excelExportButton = new JButton("Export to Excel", imageManager.getImageIcon("images/datastore-types/excel.png",
						IconUtils.ICON_SIZE_SMALL));
				excelExportButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						final DCFileChooser fileChooser = new DCFileChooser();
						fileChooser.setFileFilter(FileFilters.XLS);

						final int fileResult = fileChooser.showSaveDialog(excelExportButton);
						// Cancelling or closing the chooser leaves the method without exporting.
						if (fileResult == JFileChooser.APPROVE_OPTION) {
							File exportFile = fileChooser.getSelectedFile();
							// The check ignores case: "report" gets the XLS filter's extension
							// appended, "report.XLS" is kept.
							if (!exportFile.getName().toLowerCase().endsWith(".xls")) {
								exportFile = new File(exportFile.getParentFile(), exportFile.getName() + FileFilters.XLS.getExtension());
							}

							// An existing file is only replaced after the user answers Yes; any
							// other answer ends the export.
							if (exportFile.exists()) {
								final int overwrite = JOptionPane.showConfirmDialog(excelExportButton, "Are you sure you want to overwrite the file '"
										+ exportFile.getName() + "'?", "Overwrite existing file?", JOptionPane.YES_NO_OPTION);
								if (overwrite != JOptionPane.YES_OPTION) {
									return;
								}
								if (overwrite == JOptionPane.YES_OPTION) {
									// The old file is removed so the Excel context below starts
									// from the new path rather than the earlier contents.
									exportFile.delete();
								}
							}

							final UpdateableDataContext dataContext = new ExcelDataContext(exportFile);

							// Unlike the staging export, no confirmation dialog is shown after
							// writing the file.
							export(result, columnNames, dataContext);
						}
					}
				});

				exportResultPanel.add(stagingExportButton);
				exportResultPanel.add(excelExportButton);

				return exportResultPanel;
			}

			@Override
			public void onFailure(final Throwable failure) {
				// Removal, both error components and the refresh run in one queued task, so the
				// icon and the error never show together.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						panel.remove(loadingIcon);
						panel.add(createErrorHeader());
						panel.add(createErrorLabel(failure));
						panel.updateUI();
					}
				});
			}
		});

		return panel;
	}

	private JLabel createErrorHeader() {
		JLabel headerLabel = new JLabel("Error occurred while loading duplicates", imageManager.getImageIcon("images/status/error.png"),
				SwingConstants.CENTER);
		headerLabel.setFont(WidgetUtils.FONT_HEADER2);
		return headerLabel;
	}

	/**
	 * Captures the throwable's full stack trace as text so it can be shown in a dark multi-line
	 * label.
	 */
	private DCLabel createErrorLabel(Throwable failure) {
		StringWriter sw = new StringWriter();
		failure.printStackTrace(new PrintWriter(sw));
		return DCLabel.darkMultiLine(sw.toString());
	}

	/**
	 * Builds a sample result and shows it in a results window for manual viewing of this renderer.
	 */
	public static void main(String[] args) {
		LookAndFeelManager.getInstance().init();
		final InputColumn<?> col1 = new MockInputColumn<String>("Name", String.class);
		final InputColumn<?> col2 = new MockInputColumn<String>("Gender", String.class);
		final InputColumn<?> col3 = new MockInputColumn<String>("Country", String.class);
		InputColumn<?>[] columns = new InputColumn[] { col1, col2, col3 };

		// Each row's values follow the column order Name, Gender, Country; a null value, as in the
		// last row, is allowed.
		Object[] row1 = new Object[] { "Jonas B.", "M", "DK" };
		Object[] row2 = new Object[] { "Jonas Bj\u00f8rnsen", "M", "DNK" };
		Object[] row3 = new Object[] { "Gerrit van Dalen", "M", "Holland" };
		Object[] row4 = new Object[] { "Gerrit Van Dalen", "M", "The netherlands" };
		Object[] row5 = new Object[] { "Gerrit v Dalen", "M", "NL" };
		Object[] row6 = new Object[] { "Gerrito v Dalen", null, "Holland" };

		final List<DuplicateGroup> duplicateGroups = new ArrayList<DuplicateGroup>();
		duplicateGroups.add(new DuplicateGroup("Group - 1", new DuplicatePair("Record 1", row1, "Record 2", row2, 78d)));
		// The second group links four records through four pairs that share records, such as
		// Record 3 appearing in three pairs.
		duplicateGroups.add(new DuplicateGroup("Group - 2", new DuplicatePair("Record 3", row3, "Record 4", row4, 81d), new DuplicatePair("Record 3", row3,
				"Record 6", row6, 71d), new DuplicatePair("Record 4", row4, "Record 5", row5, 77d),
				new DuplicatePair("Record 3", row3, "Record 5", row5, 70d)));

		final Ref<DuplicateDetectionResult> resultRef = new LazyRef<DuplicateDetectionResult>() {
			@Override
			protected DuplicateDetectionResult fetch() {
				try {
					// The two-second delay holds the loading icon on screen; an interrupt just
					// ends the wait early.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// intentionally left blank
				}
				return new DuplicateDetectionResult(duplicateGroups, 6, 0);
			}
		};

		final DuplicateDetectionAnalyzerResult analyzerResult = new DuplicateDetectionAnalyzerResult(columns, resultRef);
		// the host's module (rooted at the working directory) hands the renderer its user preferences and datastore catalog
		final Injector injector = Guice.createInjector(new DCModule(VFSUtils.toFileObject(new File("."))));
		final UserPreferences userPreferences = injector.getInstance(UserPreferences.class);
		final UsageLogger usageLogger = injector.getInstance(UsageLogger.class);
		final List<AnalyzerResult> resultList = new ArrayList<AnalyzerResult>();
		resultList.add(analyzerResult);

		// The descriptor provider knows only this renderer, so the factory built from it can
		// choose only this renderer here.
		final SimpleDescriptorProvider descriptorProvider = new SimpleDescriptorProvider();
		descriptorProvider.addRendererBeanDescriptor(Descriptors.ofRenderer(DuplicateDetectionResultSwingRenderer.class));
		// The injection factory comes from the Guice injector, which is how the renderer's
		// injected fields get set in this sample.
		AnalyzerBeansConfiguration configuration = new AnalyzerBeansConfigurationImpl().replace(descriptorProvider).replace(
				injector.getInstance(InjectionManagerFactory.class));

		RendererFactory rendererFactory = new RendererFactory(configuration);

		// The window context gets a fresh default configuration, while the renderer factory uses
		// the configured one built above.
		final DetailsResultWindow window = new DetailsResultWindow("Example dedup result", resultList, new DCWindowContext(
				new AnalyzerBeansConfigurationImpl(), userPreferences, usageLogger), rendererFactory);
		window.setVisible(true);
	}

	/**
	 * Generate and update data context with results
	 * 
	 * @param result
	 *            Analyser result
	 * @param columnNames
	 *            Input columns for the analyser
	 * @param dataContext
	 *            Updateable datacontext
	 */
	private void export(DuplicateDetectionResult result, List<String> columnNames, UpdateableDataContext dataContext) {
		// The column names become a String array in the same order before being passed with the
		// result to the update script.
		DuplicateDetectionResultUpdateScript updateScript = new DuplicateDetectionResultUpdateScript(columnNames.toArray(new String[columnNames
				.size()]), result, dataContext);

		// The context runs the script through executeUpdate, which performs the writes against the
		// staging database or the Excel file.
		dataContext.executeUpdate(updateScript);
	}

}
