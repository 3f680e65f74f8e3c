/*
 * Runs DuplicateDetectionResultUpdateScript on one fixed result with two groups, writing it to an
 * Excel file and to a file-based H2 database. Each target is then read back and compared table by
 * table. Column names are upper-cased before the comparison and values are compared as printed
 * strings, so the same expectations fit both targets. Only the table names differ in case between
 * them.
 */
package com.hi.contacts.export;

import static org.junit.Assert.assertEquals;

import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;
import com.hi.contacts.services.model.DuplicatePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eobjects.analyzer.connection.JdbcDatastore;
import org.eobjects.analyzer.connection.UpdateableDatastoreConnection;
import org.eobjects.metamodel.DataContext;
import org.eobjects.metamodel.UpdateableDataContext;
import org.eobjects.metamodel.data.DataSet;
import org.eobjects.metamodel.excel.ExcelDataContext;
import org.eobjects.metamodel.schema.Table;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DuplicateDetectionResultUpdateScriptTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void export(UpdateableDataContext dataContext) {
		// The null country in r2 checks that a missing value comes back as JSON null in the groups
		// table and as null in the records table.
		Object[] r1 = { "Jonas B.", "JB", "DK" }, r2 = { "Jonas Bj.", "JB", null };
		Object[] r3 = { "Gerrit", "GD", "NL" }, r4 = { "Gerit", "GD", "NL" }, r5 = { "G.", "GD", "NL" };
		// Group 2 has two pairs that share record 3, so it holds three distinct records (3, 4 and
		// 5). This gives a group size of 3 and three record rows, not four.
		DuplicateDetectionResult result = new DuplicateDetectionResult(Arrays.asList(new DuplicateGroup("Group - 1",
				new DuplicatePair("1", r1, "2", r2, 78d)), new DuplicateGroup("Group - 2", new DuplicatePair("3", r3, "4", r4,
				81d), new DuplicatePair("3", r3, "5", r5, 70.5d))), 10, 0);
		// the second header differs from the first only in case
		dataContext.executeUpdate(new DuplicateDetectionResultUpdateScript(new String[] { "Name", "NAME", "Country" }, result,
				dataContext));
	}

	private static List<String> read(DataContext dataContext, String tableName) {
		Table table = dataContext.getDefaultSchema().getTableByName(tableName);
		List<String> rows = new ArrayList<String>();
		// Upper-casing the header lets Excel's mixed-case names and H2's upper-case names match
		// one expected string.
		rows.add(Arrays.toString(table.getColumnNames()).toUpperCase());
		DataSet dataSet = dataContext.query().from(table).selectAll().execute();
		while (dataSet.next()) {
			rows.add(Arrays.toString(dataSet.getRow().getValues()));
		}
		dataSet.close();
		return rows;
	}

	/**
	 * The JSON in RECORDS keeps the headers exactly as given ("Name", "NAME"). The records table
	 * instead expects NAME and NAME1, because two headers that differ only in case cannot both
	 * keep their name as a column. Scores 78 and 70.5 are expected as "78 %" and "70.5 %".
	 */
	private static void assertTables(DataContext dataContext, String groups, String pairs, String records) {
		assertEquals(Arrays.asList(
				"[GROUPID, GROUPSIZE, RECORDS]",
				"[Group - 1, 2, [{\"Name\":\"Jonas B.\",\"NAME\":\"JB\",\"Country\":\"DK\"},{\"Name\":\"Jonas Bj.\",\"NAME\":\"JB\",\"Country\":null}]]",
				"[Group - 2, 3, [{\"Name\":\"Gerrit\",\"NAME\":\"GD\",\"Country\":\"NL\"},{\"Name\":\"Gerit\",\"NAME\":\"GD\",\"Country\":\"NL\"},{\"Name\":\"G.\",\"NAME\":\"GD\",\"Country\":\"NL\"}]]"),
				read(dataContext, groups));
		assertEquals(Arrays.asList("[GROUPID, RECORDID_1, RECORDID_2, SIMILARITYSCORE]", "[Group - 1, 1, 2, 78 %]",
				"[Group - 2, 3, 4, 81 %]", "[Group - 2, 3, 5, 70.5 %]"), read(dataContext, pairs));
		assertEquals(Arrays.asList("[GROUPID, GROUPSIZE, RECORDID, NAME, NAME1, COUNTRY]", "[Group - 1, 2, 1, Jonas B., JB, DK]",
				"[Group - 1, 2, 2, Jonas Bj., JB, null]", "[Group - 2, 3, 3, Gerrit, GD, NL]", "[Group - 2, 3, 4, Gerit, GD, NL]",
				"[Group - 2, 3, 5, G., GD, NL]"), read(dataContext, records));
	}

	@Test
	public void testExportToExcel() throws Exception {
		File file = new File(folder.getRoot(), "duplicates.xls");
		// A second ExcelDataContext on the same file reads back what was written to disk, not what
		// the writing context holds.
		export(new ExcelDataContext(file));
		assertTables(new ExcelDataContext(file), "Groups", "Pairs", "Records");
	}

	@Test
	public void testExportToH2() throws Exception {
		// An H2 database stored as a file in the temporary folder, with user SA and an empty
		// password.
		JdbcDatastore datastore = new JdbcDatastore("duplicates", "jdbc:h2:" + folder.getRoot().getPath() + "/duplicates",
				"org.h2.Driver", "SA", "", true);
		UpdateableDatastoreConnection connection = datastore.openConnection();
		try {
			export(connection.getUpdateableDataContext());
			assertTables(connection.getDataContext(), "GROUPS", "PAIRS", "RECORDS");
		} finally {
			// Closing in finally releases the database connection even when an assertion fails.
			connection.close();
		}
	}
}
