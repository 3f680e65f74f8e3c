/*
 * Checks how duplicate-detection results are drawn in Swing. The render helper wraps either a
 * result, or a failure thrown when the Ref is read, in an analyzer result. It renders that result,
 * flushes the event queue and collects the text of each top-level component. The last test clicks
 * one edge of a group graph and checks which table rows get selected.
 */
package com.hi.contacts.datacleaner.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hi.contacts.datacleaner.DuplicateDetectionAnalyzerResult;
import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;
import com.hi.contacts.services.model.DuplicatePair;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.MockInputColumn;
import org.eobjects.datacleaner.widgets.table.DCTable;
import org.eobjects.metamodel.util.Ref;
import org.junit.Test;

import edu.uci.ics.jung.visualization.VisualizationViewer;

public class DuplicateDetectionResultSwingRendererTest {

	/**
	 * With a non-null failure, the Ref throws it instead of returning the result. Every top-level
	 * component of the rendered panel must be a JLabel, or the cast below throws
	 * ClassCastException.
	 */
	private static List<String> render(final DuplicateDetectionResult result, final RuntimeException failure)
			throws Exception {
		DuplicateDetectionAnalyzerResult analyzerResult = new DuplicateDetectionAnalyzerResult(
				new InputColumn<?>[] { new MockInputColumn<String>("Name", String.class) }, new Ref<DuplicateDetectionResult>() {
					@Override
					public DuplicateDetectionResult get() {
						if (failure != null) {
							throw failure;
						}
						return result;
					}
				});
		// Waits on the analyzer result before the renderer reads it.
		analyzerResult.await();
		JComponent panel = new DuplicateDetectionResultSwingRenderer().render(analyzerResult);
		// let the event queue add the components
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
			}
		});
		List<String> texts = new ArrayList<String>();
		for (Component component : panel.getComponents()) {
			texts.add(((JLabel) component).getText());
		}
		return texts;
	}

	@Test
	public void testNoDuplicatesAndSkippedRecords() throws Exception {
		List<DuplicateGroup> noGroups = Collections.emptyList();
		// The third constructor argument is the number of skipped records. With 0 only one label
		// appears; with 3, an extra first label reports "3 records were not included".
		assertEquals(Collections.singletonList("No duplicates found!"), render(new DuplicateDetectionResult(noGroups, 5, 0), null));

		List<String> skipped = render(new DuplicateDetectionResult(noGroups, 5, 3), null);
		assertEquals("The datasets are too large for EasyDQ deduplication. 3 records were not included in analysis.",
				skipped.get(0));
		assertEquals("No duplicates found!", skipped.get(1));
	}

	@Test
	public void testFailedResult() throws Exception {
		List<String> texts = render(null, new IllegalStateException("deduplication failed"));
		assertEquals("Error occurred while loading duplicates", texts.get(0));
		// Passing the text as the assertion message shows the actual label when it fails. The
		// check expects the exception's string form followed by an HTML line break.
		assertTrue(texts.get(1), texts.get(1).contains("java.lang.IllegalStateException: deduplication failed<br>"));
	}

	/**
	 * Depth-first search in component order. It returns the first component of the given type,
	 * descending into nested containers, and returns null if there is none.
	 */
	private static <E> E find(Container container, Class<E> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			E found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void testClickedPairSelectsItsRecords() throws Exception {
		Object[] ann = new Object[] { "Ann" };
		Object[] bob = new Object[] { "Bob" };
		Object[] cid = new Object[] { "Cid" };
		// the second pair holds its own copy of Ann's record
		DuplicatePair annAndCid = new DuplicatePair("1", new Object[] { "Ann" }, "3", cid, 70d);
		DuplicateGroupPanel panel = new DuplicateGroupPanel(new InputColumn<?>[] { new MockInputColumn<String>("Name",
				String.class) }, new DuplicateGroup("Group", new DuplicatePair("1", ann, "2", bob, 80d), annAndCid,
				new DuplicatePair("2", bob, "3", cid, 75d)));
		@SuppressWarnings("unchecked")
		VisualizationViewer<Object[], DuplicatePair> viewer = find(panel, VisualizationViewer.class);
		// The test does not set vertex positions, so it scans a 300 by 200 grid for a point that
		// lies on the Ann–Cid edge but not on a vertex. It fails if no such point exists.
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				if (viewer.getPickSupport().getEdge(viewer.getGraphLayout(), x, y) == annAndCid
						&& viewer.getPickSupport().getVertex(viewer.getGraphLayout(), x, y) == null) {
					// A single press with no modifiers, time 0 and click count 1 at the found
					// point. No release event is sent.
					viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
					assertArrayEquals(new int[] { 0, 2 }, find(panel, DCTable.class).getSelectedRows());
					// Stops after the first matching point, so only one click is tested.
					return;
				}
			}
		}
		throw new AssertionError("edge not found");
	}
}
