package com.hi.contacts.datacleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hi.contacts.datacleaner.DuplicateDetectionAnalyzerResult;
import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.MockInputColumn;
import org.eobjects.metamodel.util.Ref;
import org.junit.Test;

public class DuplicateDetectionResultSwingRendererTest {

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
		assertTrue(texts.get(1), texts.get(1).contains("java.lang.IllegalStateException: deduplication failed<br>"));
	}
}
