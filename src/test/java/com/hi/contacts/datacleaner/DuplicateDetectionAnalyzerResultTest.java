/*
 * Checks how DuplicateDetectionAnalyzerResult derives its counts from a DuplicateDetectionResult
 * obtained through a Ref. One test works out the metrics from a small known result. Another shows
 * that a lazily fetched result survives Java serialisation. The last shows that a Ref that throws
 * yields zero counts and keeps the thrown exception.
 */
package com.hi.contacts.datacleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;
import com.hi.contacts.services.model.DuplicatePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.MockInputColumn;
import org.eobjects.metamodel.util.LazyRef;
import org.eobjects.metamodel.util.Ref;
import org.junit.Test;

public class DuplicateDetectionAnalyzerResultTest {

	/**
	 * A single mock column is enough, because the counts checked below depend only on the groups
	 * and the row count.
	 */
	private static final InputColumn<?>[] COLUMNS = { new MockInputColumn<String>("Name", String.class) };

	@Test
	public void testMetrics() throws Exception {
		Object[] r1 = { "Jonas B." }, r2 = { "Jonas Bj." }, r3 = { "Gerrit" }, r4 = { "Gerit" }, r5 = { "G." };
		// record 3 is in two pairs of its group, so it counts once
		final DuplicateDetectionResult result = new DuplicateDetectionResult(Arrays.asList(new DuplicateGroup("Group - 1",
				new DuplicatePair("1", r1, "2", r2, 90d)), new DuplicateGroup("Group - 2", new DuplicatePair("3", r3, "4", r4,
				85d), new DuplicatePair("3", r3, "5", r5, 70d))), 10, 0);
		// The result is wrapped in a LazyRef whose fetch returns the prepared result, so the
		// counts are read through the ref.
		final DuplicateDetectionAnalyzerResult analyzerResult = new DuplicateDetectionAnalyzerResult(COLUMNS,
				new LazyRef<DuplicateDetectionResult>() {
					@Override
					protected DuplicateDetectionResult fetch() {
						return result;
					}
				});

		// Two groups: records 1 and 2 in the first, and 3, 4 and 5 in the second, giving 5
		// distinct records from 3 pairs.
		assertEquals(2, analyzerResult.getDuplicateGroupCount());
		assertEquals(5, analyzerResult.getDuplicateRecordCount());
		assertEquals(3, analyzerResult.getDuplicatePairCount());
		// The row count is the 10 given to the result, and non-duplicates are 10 minus the 5
		// duplicate records, which is 5.
		assertEquals(10, analyzerResult.getRowCount());
		assertEquals(5, analyzerResult.getNonDuplicateRecords());
	}

	@Test
	public void testSerialisationWaitsForResult() throws Exception {
		DuplicateDetectionAnalyzerResult analyzerResult = new DuplicateDetectionAnalyzerResult(COLUMNS,
				new LazyRef<DuplicateDetectionResult>() {
					@Override
					protected DuplicateDetectionResult fetch() {
						try {
							// The delay keeps the result unavailable for a while; the copy's
							// counts below show that writing the object still carried the fetched
							// result.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							throw new IllegalStateException(e);
						}
						return new DuplicateDetectionResult(Arrays.asList(new DuplicateGroup("Group - 1", new DuplicatePair("1",
								new Object[] { "a" }, "2", new Object[] { "b" }, 90d))), 2, 0);
					}
				});
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(analyzerResult);
		out.close();

		DuplicateDetectionAnalyzerResult copy = (DuplicateDetectionAnalyzerResult) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// One group holding records 1 and 2 gives a group count of 1 and a record count of 2.
		assertEquals(1, copy.getDuplicateGroupCount());
		assertEquals(2, copy.getDuplicateRecordCount());
	}

	@Test
	public void testFailedResult() throws Exception {
		final IllegalStateException failure = new IllegalStateException("service down");
		DuplicateDetectionAnalyzerResult analyzerResult = new DuplicateDetectionAnalyzerResult(COLUMNS,
				new Ref<DuplicateDetectionResult>() {
					@Override
					public DuplicateDetectionResult get() {
						throw failure;
					}
				});
		// A failed fetch reports zero counts instead of throwing, and getFailure returns the very
		// exception object that was thrown.
		assertEquals(0, analyzerResult.getDuplicateGroupCount());
		assertEquals(0, analyzerResult.getNonDuplicateRecords());
		assertSame(failure, analyzerResult.getFailure());
	}
}
