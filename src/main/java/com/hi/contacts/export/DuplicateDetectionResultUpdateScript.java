/*
 * Exports a duplicate detection result into up to three tables of an updateable data context. The
 * groups table holds one row per group with its records as JSON, the pairs table one row per pair,
 * and the records table one row per distinct record in each group. run creates and fills each
 * table whose name is non-null, in the order groups, pairs, records. The groups and records tables
 * both read one map from group id to record id to record values, fetched once in run. Record
 * values are matched to _columnHeaders by position.
 */
package com.hi.contacts.export;

import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;
import com.hi.contacts.services.model.DuplicatePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.eobjects.metamodel.UpdateCallback;
import org.eobjects.metamodel.UpdateScript;
import org.eobjects.metamodel.UpdateableDataContext;
import org.eobjects.metamodel.create.TableCreationBuilder;
import org.eobjects.metamodel.insert.RowInsertionBuilder;
import org.eobjects.metamodel.schema.ColumnType;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;

public class DuplicateDetectionResultUpdateScript implements UpdateScript{
	
	/**
	 * Column names for record values, by position; both the JSON keys and the records-table
	 * columns come from these.
	 */
	private final String[] _columnHeaders;
	private final DuplicateDetectionResult _duplicateDetectionResult;
	private final UpdateableDataContext _dataContext;
	
	private final String _pairsTableName;
	private final String _recordsTableName;
	private final String _groupsTableName;
	
	/**
	 * Uses the default table names, so all three tables are written.
	 */
	public DuplicateDetectionResultUpdateScript(String[] columnsHeaders, DuplicateDetectionResult result, UpdateableDataContext dataContext) {
		this(columnsHeaders, result, dataContext, "Records","Pairs","Groups");
	}
	
	/**
	 * Passing null for any table name skips that table.
	 */
	public DuplicateDetectionResultUpdateScript(String[] columnsHeaders, DuplicateDetectionResult result,
			UpdateableDataContext dataContext, String recordsTableName, String pairsTableName, String groupsTableName) {
		_columnHeaders = columnsHeaders;
		_duplicateDetectionResult = result;
		_dataContext = dataContext;
		_recordsTableName = recordsTableName;
		_pairsTableName = pairsTableName;
		_groupsTableName = groupsTableName;
	}
	
	public String getRecordsTableName() {
		return _recordsTableName;
	}
	
	public String getPairsTableName() {
		return _pairsTableName;
	}
	
	public String getGroupsTableName() {
		return _groupsTableName;
	}
	
	@Override
	public void run(UpdateCallback callback) {
		final Schema schema = _dataContext.getDefaultSchema();
		
		// Fetched once and shared by the groups and records tables, so both see the same records
		// for each group.
		Map<String, Map<String, Object[]>> groupsDataWithUniqueRecords = _duplicateDetectionResult.getUniqueRecordsInGroups();
		
		if (_groupsTableName != null) {
			writeGroupsTable(callback, schema, groupsDataWithUniqueRecords);
		}

		if (_pairsTableName != null) {
			writePairsTable(callback, schema);
		}

		if (_recordsTableName != null) {						
			writeRecordsTable(callback, schema, groupsDataWithUniqueRecords);	
		}																					

	}

	private void writeGroupsTable(UpdateCallback callback, final Schema schema,
			Map<String, Map<String, Object[]>> groupsDataWithUniqueRecords) {
		
		// ofType types the column just named, so GroupSize is INTEGER and Records is VARCHAR,
		// while GroupID keeps the builder's default type.
		Table table = callback.createTable(schema, _groupsTableName).withColumn("GroupID").withColumn("GroupSize")
				.ofType(ColumnType.INTEGER).withColumn("Records").ofType(ColumnType.VARCHAR).execute();
		
		Set<String> groupIds = groupsDataWithUniqueRecords.keySet();

		//For each group add the records to the row
		for (String groupId : groupIds) {	
			// GroupSize is the number of distinct records in the group, and the Records cell holds
			// them as one JSON array.
			Collection<Object[]> records = groupsDataWithUniqueRecords.get(groupId).values();
			//Create json record
			callback.insertInto(table).value(0, groupId).value(1, records.size()).value(2, createJsonRecords(records)).execute();																	
		}		
	}

	/**
	 * Turns each record into an object keyed by header in header order, e.g. headers [A, B] and
	 * record [1, null] give [{"A":1,"B":null}]; null or empty input gives an empty string. A
	 * record longer than _columnHeaders throws ArrayIndexOutOfBoundsException, and for repeated
	 * headers only the later value is kept.
	 */
	private String createJsonRecords(Collection<Object[]> records){
		if(records != null && !records.isEmpty()){
			List<Map<String, Object>> recordMaps = new ArrayList<>(records.size());
			
			for(Object[] record : records){				
				Map<String, Object> map = new LinkedHashMap<>();
				for (int i = 0; i < record.length; i++) {
					map.put(_columnHeaders[i], record[i]);
				}
				
				recordMaps.add(map);	
			}
			
			try {
				return new ObjectMapper().writeValueAsString(recordMaps);
			} catch (Exception e) {
				// Serialisation errors propagate out of run as an unchecked exception.
				throw new IllegalArgumentException("Could not write records", e);
			}					
		}
		
		return "";
	}

	private void writePairsTable(UpdateCallback callback, final Schema schema) {
		// Only SimilarityScore is typed, as VARCHAR, because the score is written as formatted
		// text.
		final TableCreationBuilder tableBuilder = callback.createTable(schema, _pairsTableName).withColumn("GroupID")
				.withColumn("RecordID_1").withColumn("RecordID_2").withColumn("SimilarityScore")
				.ofType(ColumnType.VARCHAR);

		final Table table = tableBuilder.execute();

		// Writes one row per pair in group order and then pair order; GroupID here is the group's
		// name.
		for (int i = 0; i < _duplicateDetectionResult.getDuplicateGroupCount(); i++) {
			final DuplicateGroup duplicateGroup = _duplicateDetectionResult.getDuplicateGroup(i);
			for (int j = 0; j < duplicateGroup.getDuplicatePairCount(); j++) {
				final DuplicatePair duplicatePair = duplicateGroup.getDuplicatePair(j);

				final RowInsertionBuilder pairRow = callback.insertInto(table);
				pairRow.value(0, duplicateGroup.getName());
				pairRow.value(1, duplicatePair.getRecordId1());
				pairRow.value(2, duplicatePair.getRecordId2());
				// The score is stored as formatted text, e.g. "78 %".
				pairRow.value(3, DuplicatePair.duplicatePairFormat.format(new Object[]{duplicatePair.getSimilarityScore()}));
				pairRow.execute();
			}
		}
	}

	private void writeRecordsTable(UpdateCallback callback, final Schema schema,
			Map<String, Map<String, Object[]>> groupsDataWithUniqueRecords) {
		final TableCreationBuilder tableBuilder = callback.createTable(schema, _recordsTableName).withColumn("GroupID")
				.withColumn("GroupSize").ofType(ColumnType.INTEGER).withColumn("RecordID");

		// Seeded with the three fixed names, upper-cased, at count 0, so a header matching one of
		// them ignoring case gets the suffix 1.
		Map<String, Integer> columnNameMap = new HashMap<String, Integer>();
		columnNameMap.put("GROUPID", 0);
		columnNameMap.put("GROUPSIZE", 0);
		columnNameMap.put("RECORDID", 0);
		for (String columnHeader : _columnHeaders) {
			// Header names are made unique ignoring case, also against GroupID, GroupSize and
			// RecordID, which come first, e.g. Name, NAME, name, RecordID become Name, NAME1, name2,
			// RecordID1, since the store may not allow equal names.
			columnHeader = createUniqueName(columnHeader, columnNameMap);
			tableBuilder.withColumn(columnHeader);
		}

		Table table = tableBuilder.execute();

		for (String groupName : groupsDataWithUniqueRecords.keySet()) {
			Map<String, Object[]> uniqueRecordDataInGroup = groupsDataWithUniqueRecords.get(groupName);
			int recordCount = uniqueRecordDataInGroup.size();

			for (String recordId : uniqueRecordDataInGroup.keySet()) {

				final Object[] recordData = uniqueRecordDataInGroup.get(recordId);
				final RowInsertionBuilder insert = callback.insertInto(table);
				insert.value(0, groupName);
				insert.value(1, recordCount);
				insert.value(2, recordId);								
				
				// Record values start after the GroupID, GroupSize and RecordID columns.
				int offset = 3;
				
				// Writes only as many values as there are headers. Extra values in a record are
				// dropped, and a shorter record leaves the later columns unset.
				int sizeOfRecordColumns = recordData.length;
				if(_columnHeaders.length < sizeOfRecordColumns){
					sizeOfRecordColumns = _columnHeaders.length;
				}

				for (int k = 0; k < sizeOfRecordColumns; k++) {
					// Null values are not set, leaving those cells to the store's default; all
					// other values are written as their toString text.
					if (recordData[k] != null) {
						insert.value(k + offset, recordData[k].toString());
					}

				}

				insert.execute();
			}
		}
	}

	/**
	 * Keeps, per upper-cased header, how many times the header has been seen after its first use.
	 * The first header keeps its name and each later one gets the new count appended. Null or
	 * empty headers are returned unchanged and are not recorded.
	 */
	private String createUniqueName(String columnHeader, Map<String, Integer> columnNameMap) {
		if (StringUtils.isEmpty(columnHeader)) {
			return columnHeader;
		}

		final String upperCaseColHeader = columnHeader.toUpperCase();
		Integer count = columnNameMap.get(upperCaseColHeader);
		if (count == null) {
			columnNameMap.put(upperCaseColHeader, 0);
		} else {
			count = count.intValue() + 1;
			columnNameMap.put(upperCaseColHeader, count);
			columnHeader = columnHeader + count;
		}
		return columnHeader;
	}

}
