package com.hi.contacts.services.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The outcome of a duplicate detection: the duplicate groups found, and how
 * many records were processed and skipped.
 */
public final class DuplicateDetectionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<DuplicateGroup> _duplicateGroups;
	private final int _processedRecords;
	private final int _skippedRecords;

	public DuplicateDetectionResult(List<DuplicateGroup> duplicateGroups, int processedRecords, int skippedRecords) {
		_duplicateGroups = duplicateGroups;
		_processedRecords = processedRecords;
		_skippedRecords = skippedRecords;
	}

	public int getDuplicateGroupCount() {
		return _duplicateGroups.size();
	}

	public DuplicateGroup getDuplicateGroup(int index) {
		return _duplicateGroups.get(index);
	}

	/**
	 * The number of distinct records in all the groups.
	 */
	public int getDuplicateRecordCount() {
		int count = 0;
		for (Map<String, Object[]> records : getUniqueRecordsInGroups().values()) {
			count += records.size();
		}
		return count;
	}

	public int getProcessedRecords() {
		return _processedRecords;
	}

	public int getSkippedRecords() {
		return _skippedRecords;
	}

	/**
	 * The distinct records of each group (by record id), keyed by group name in
	 * the order of the groups.
	 */
	public Map<String, Map<String, Object[]>> getUniqueRecordsInGroups() {
		final Map<String, Map<String, Object[]>> result = new LinkedHashMap<String, Map<String, Object[]>>();
		for (DuplicateGroup group : _duplicateGroups) {
			result.put(group.getName(), group.getRecordData());
		}
		return result;
	}
}
