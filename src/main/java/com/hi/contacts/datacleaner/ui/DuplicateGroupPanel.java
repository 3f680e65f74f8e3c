/*
 * Shows one duplicate group as a header, a table of the group's distinct records and, for small
 * groups, a circle graph. In the graph, records are vertices and the group's pairs are edges
 * labelled with their similarity score. The constructor walks the pairs once and keeps each record
 * that repeats across pairs as a single WrappedObject, in first-seen order. That list feeds both
 * the table rows and the graph vertices, so table row i is the i-th distinct record. A mouse
 * listener on the graph maps a clicked edge or vertex back to table rows through the same list.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.services.model.DuplicateGroup;
import com.hi.contacts.services.model.DuplicatePair;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Context;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.functors.FalsePredicate;
import org.apache.commons.lang.ObjectUtils;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.MockInputColumn;
import org.eobjects.datacleaner.panels.DCPanel;
import org.eobjects.datacleaner.util.GraphUtils;
import org.eobjects.datacleaner.util.IconUtils;
import org.eobjects.datacleaner.util.ImageManager;
import org.eobjects.datacleaner.util.LookAndFeelManager;
import org.eobjects.datacleaner.util.WidgetUtils;
import org.eobjects.datacleaner.widgets.table.DCTable;

/**
 * Component for showing a duplicate group
 */
public class DuplicateGroupPanel extends DCPanel {
	
	/**
	 * Groups with more distinct records than this are not drawn as a graph; the limit is applied
	 * through the pair count below.
	 */
	private static final int MAX_RECORDS_IN_GROUP_SHOWN = 10;

	/**
	 * Number of pairs among 10 records when each is paired with every other: 9 * 10 / 2 = 45. A
	 * group with more pairs gets an empty graph but still a full table.
	 */
	private static final int MAX_PAIR_COUNT_IN_GROUP_SHOWN = (MAX_RECORDS_IN_GROUP_SHOWN - 1) * MAX_RECORDS_IN_GROUP_SHOWN / 2;

	private static final long serialVersionUID = 1L;

	/**
	 * Header icon, loaded once when the class loads and shared by every panel.
	 */
	private static final Icon icon;

	static {
		final ImageManager imageManager = ImageManager.getInstance();
		final ClassLoader classLoader = DuplicateGroupPanel.class.getClassLoader();
		icon = imageManager.getImageIcon("images/duplicate_group.png", classLoader);
	}
	
	private final JButton _saveButton;
	
	/**
	 * Pairs a record's values with its id, so that the same record met in several pairs can be
	 * recognised and kept once.
	 */
	public class WrappedObject{
		
		private final Object[] recordData;
		private final String id;
		
		public String getId() {
			return id;
		}
		
		public Object[] getRecordData() {
			return recordData;
		}
		
		public WrappedObject(Object[] recordData, String id){
			this.recordData = recordData;
			this.id = id;
		}

		/**
		 * Only the id is hashed, and equal wrappers must have equal ids, so equal wrappers hash
		 * alike.
		 */
		@Override
		public int hashCode() {
			return id.hashCode();
		}
		
		/**
		 * Compares lengths first, then each value with ObjectUtils.equals, which counts two nulls
		 * as equal, checking the ids inside the same loop.
		 */
		@Override
		public boolean equals(Object obj) {
			WrappedObject other = (WrappedObject) obj;
			if(recordData.length != other.getRecordData().length){
				return false;
			}
			
			for (int i = 0; i < recordData.length; i++) {			
				if(!ObjectUtils.equals(recordData[i], other.getRecordData()[i]) || !ObjectUtils.equals(id, other.getId())){
					return false;
				}
			}
			
			return true;
		}
	}

	public DuplicateGroupPanel(final InputColumn<?>[] columns, final DuplicateGroup duplicateGroup) {
		setLayout(new BorderLayout());
		
		_saveButton = new JButton("Save", ImageManager.getInstance().getImageIcon("images/actions/remove.png", IconUtils.ICON_SIZE_SMALL, this.getClass().getClassLoader()));
		_saveButton.setEnabled(true);

		final String[] columnNames = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columnNames[i] = columns[i].getName();
		}

		// Vertices are the Object[] arrays themselves, and arrays compare by identity. Each record
		// must therefore reach the graph as one shared array instance, which the lookups below
		// ensure.
		DirectedSparseGraph<Object[], DuplicatePair> graph = new DirectedSparseGraph<Object[], DuplicatePair>();
		
		final List<WrappedObject> wrappedObjectArrays = new ArrayList<WrappedObject>();		

		int pairCount = duplicateGroup.getDuplicatePairCount();		
		
		// With more than 45 pairs the loop still collects records for the table but adds no edges.
		final boolean renderGraph = pairCount <= MAX_PAIR_COUNT_IN_GROUP_SHOWN;

		for (int i = 0; i < pairCount; i++) {
			
			final DuplicatePair pair = duplicateGroup.getDuplicatePair(i);									
			
			WrappedObject firstObj = new WrappedObject(pair.getRecordData1(), pair.getRecordId1());
			WrappedObject secondObj = new WrappedObject(pair.getRecordData2(), pair.getRecordId2());
			// Stores each of the two wrappers only if no equal one is stored yet, which keeps
			// first-seen order.
			updateIfRequired(wrappedObjectArrays, firstObj, secondObj);			
			
			// lastIndexOf finds the stored wrapper equal to this one, whose array is the first one
			// seen for that record. Using that array instead of the pair's own keeps one vertex
			// per record: with pairs (A,B), (A,C) and (B,C) the list ends as A, B, C and the graph
			// is a triangle.
			int indexOfFirst = wrappedObjectArrays.lastIndexOf(firstObj); 			
			int indexOfSecond = wrappedObjectArrays.lastIndexOf(secondObj);			
			if(renderGraph)
				graph.addEdge(pair, wrappedObjectArrays.get(indexOfFirst).recordData, wrappedObjectArrays.get(indexOfSecond).recordData);			
		}

		// These are the same array instances as in the wrappers, not copies, and index i here is
		// index i in wrappedObjectArrays.
		final List<Object[]> records = getObjectArrays(wrappedObjectArrays);	
		
		final Dimension graphSize = new Dimension(300, 200);
		final CircleLayout<Object[], DuplicatePair> circleLayout = new CircleLayout<Object[], DuplicatePair>(
				graph);
		circleLayout.setSize(graphSize);

		final VisualizationViewer<Object[], DuplicatePair> visualizationViewer = new VisualizationViewer<Object[], DuplicatePair>(
				circleLayout);
		visualizationViewer.setPreferredSize(graphSize);
		visualizationViewer.setBackground(WidgetUtils.BG_COLOR_BRIGHT);

		GraphUtils.applyStyles(visualizationViewer);

		final RenderContext<Object[], DuplicatePair> renderContext = visualizationViewer.getRenderContext();

		final Icon rowIcon = ImageManager.getInstance().getImageIcon("images/model/row.png");
		// Each vertex is labelled with the record's values, e.g. [1, 2, 3].
		renderContext.setVertexLabelTransformer(new Transformer<Object[], String>() {
			@Override
			public String transform(Object[] input) {
				return Arrays.toString(input);
			}
		});
		renderContext.setVertexIconTransformer(new Transformer<Object[], Icon>() {
			@Override
			public Icon transform(Object[] input) {
				return rowIcon;
			}
		});

		// Arrows are hidden because a pair has no direction, even though the graph type is
		// directed.
		renderContext.setEdgeArrowPredicate(FalsePredicate.<Context<Graph<Object[], DuplicatePair>, DuplicatePair>> getInstance());

		// Each edge is labelled with the pair's similarity score, formatted by DuplicatePair's
		// shared format.
		renderContext.setEdgeLabelTransformer(new Transformer<DuplicatePair, String>() {
			@Override
			public String transform(DuplicatePair input) {
				return DuplicatePair.duplicatePairFormat.format(new Object[]{input.getSimilarityScore()});
			}
		});
		
		
		final DCTable table = new DCTable(columnNames);
		
		//Fill in the table
		
		DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0);
		
		// One row per distinct record, in the order of records, so the indexes used by the mouse
		// handler are table row indexes.
		for(Object[] record : records){
			tableModel.addRow(record);
		}		
		
		table.setModel(tableModel);
		table.setRowSelectionAllowed(true);

		visualizationViewer.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				final Point point = e.getPoint();
				final Layout<Object[], DuplicatePair> graphLayout = visualizationViewer.getGraphLayout();
				final GraphElementAccessor<Object[], DuplicatePair> pickSupport = visualizationViewer.getPickSupport();

				final DuplicatePair edge = pickSupport.getEdge(graphLayout, point.getX(), point.getY());
				final Object[] vertex = pickSupport.getVertex(graphLayout, point.getX(), point.getY());

				// Edge clicks select rows only when there are more than two records. With two or
				// fewer, the click falls through to the vertex check and clears the selection if
				// no vertex is hit.
				if (edge != null && records.size() > 2) {
					// Looked up by content and id, like the stored wrappers, since the pair may hold
					// its own copy of a record stored from an earlier pair.
					final int index1 = wrappedObjectArrays.indexOf(new WrappedObject(edge.getRecordData1(), edge.getRecordId1()));
					final int index2 = wrappedObjectArrays.indexOf(new WrappedObject(edge.getRecordData2(), edge.getRecordId2()));
					table.selectRows(new int[] { index1, index2 });
				} else if (vertex != null) {
					// indexOf compares arrays by identity; this finds the row because graph
					// vertices are the very arrays held in records.
					final int index = records.indexOf(vertex);
					table.selectRows(new int[] { index });
				} else {
					table.clearSelection();
				}
			}
		});

		// Tables with more than 8 columns scroll sideways instead of squeezing their columns.
		if (table.getColumnCount() > 8) {
			table.setHorizontalScrollEnabled(true);
		}

		// The graph sits to the right of the table inside the shadowed panel, and the header label
		// takes the top of this panel.
		final DCPanel shadowedTable = WidgetUtils.decorateWithShadow(table.toPanel(), true, 2);
		shadowedTable.add(visualizationViewer, BorderLayout.EAST);

		final JLabel headerLabel = new JLabel(duplicateGroup.getName(), icon, SwingConstants.LEFT);
		headerLabel.setFont(WidgetUtils.FONT_HEADER2);
		add(headerLabel, BorderLayout.NORTH);
		add(shadowedTable, BorderLayout.CENTER);
	}
	
	private void updateIfRequired(List<WrappedObject> wrappedObjectArrays, WrappedObject... objects){
		for (WrappedObject wrappedObject : objects) {
			if(!wrappedObjectArrays.contains(wrappedObject)){
				wrappedObjectArrays.add(wrappedObject);
			}
		}
	}

	/**
	 * Returns each wrapper's own array, so the results stay the same instances that serve as graph
	 * vertices.
	 */
	private List<Object[]> getObjectArrays(List<WrappedObject> wrappedRecords) {
		List<Object[]> list = new ArrayList<Object[]>();
		for (WrappedObject wrappedObject : wrappedRecords) {
			list.add(wrappedObject.getRecordData());
		}
		
		return list;
	}

	// Just for testing
	public static void main(String[] args) {

		// Sets up the look and feel before any component is built.
		LookAndFeelManager.getInstance().init();

		final JFrame frame = new JFrame("Example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		final InputColumn<?>[] columns = new InputColumn<?>[] {
				new MockInputColumn<String>("foo", String.class),
				new MockInputColumn<String>("bar", String.class),
				new MockInputColumn<String>("baz", String.class) };

		// Three rows, each paired with the other two, giving three pairs with scores 80 and 70.
		Object[] row1 = new Object[]{1,2,3};
		Object[] row2 = new Object[]{1,2,4};
		Object[] row3 = new Object[]{1,2,5};
		
		DuplicatePair pair1 = new DuplicatePair(row1, row2, 80.0);
		DuplicatePair pair2 = new DuplicatePair(row1, row3, 70.0);
		DuplicatePair pair3 = new DuplicatePair(row2, row3, 70.0);
				
		DuplicateGroup duplicateGroup = new DuplicateGroup("Group - XYZ", pair1, pair2, pair3);
		
		frame.getContentPane().add(new DuplicateGroupPanel(columns, duplicateGroup));
		frame.pack();
		WidgetUtils.centerOnScreen(frame);
		frame.setVisible(true);
	}
}
