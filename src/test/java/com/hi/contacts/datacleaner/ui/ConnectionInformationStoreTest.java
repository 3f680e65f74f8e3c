/*
 * Checks the connection store kept in user preferences. The first test records each list the store
 * hands its change listener and reloads the preferences file to see what was saved. The second
 * test links a ConnectionInformationPropertyWidget to the store and checks that the transformer's
 * "Connection" property follows the store's contents. Each test starts from a temp-file path whose
 * file is deleted first, so the preferences load without any saved data.
 */
package com.hi.contacts.datacleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hi.contacts.datacleaner.PeopleSanctionListTransformer;
import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationStore;
import com.hi.contacts.security.ConnectionInformationStoreChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.eobjects.analyzer.configuration.AnalyzerBeansConfigurationImpl;
import org.eobjects.analyzer.descriptors.ConfiguredPropertyDescriptor;
import org.eobjects.analyzer.job.builder.AnalysisJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.analyzer.util.VFSUtils;
import org.eobjects.datacleaner.bootstrap.SimpleWindowContext;
import org.eobjects.datacleaner.user.UserPreferences;
import org.eobjects.datacleaner.user.UserPreferencesImpl;
import org.junit.Test;

public class ConnectionInformationStoreTest {

	@Test
	public void testConnectionsSurviveRestart() throws Exception {
		File file = File.createTempFile("userpreferences", ".dat");
		// createTempFile only reserves a unique name; deleting the file lets the preferences load
		// without a saved file, and the path still serves as the save target.
		file.delete();
		FileObject fileObject = VFSUtils.toFileObject(file);
		UserPreferences userPreferences = UserPreferencesImpl.load(fileObject, false);

		ConnectionInformationStore store = DataCleanerConnectionInformationStore.get(userPreferences);
		// Holds each list passed to the listener, in call order, so the whole sequence of events
		// can be compared in one assertion.
		final List<List<ConnectionInformation>> changes = new ArrayList<List<ConnectionInformation>>();
		store.addChangeListener(new ConnectionInformationStoreChangeListener() {
			@Override
			public void onConnectionInformationChanged(List<ConnectionInformation> connectionInformation) {
				changes.add(connectionInformation);
			}
		});

		ConnectionInformation onDemand = ConnectionInformation.onDemand("jane", "s3cret".toCharArray(), "DataCleaner");
		ConnectionInformation onPremise = ConnectionInformation.onPremise("dq.local", "8089");
		store.addConnectionInformation(onDemand);
		store.addConnectionInformation(onPremise);
		// Adding the same connection a second time is expected to fire no event, which is why the
		// expected list below holds four entries for five calls.
		store.addConnectionInformation(onPremise);
		store.removeConnectionInformation(onDemand);
		// Re-adding after removal puts the connection at the end, so the order becomes onPremise,
		// onDemand.
		store.addConnectionInformation(onDemand);

		assertEquals(Arrays.asList(Arrays.asList(onDemand), Arrays.asList(onDemand, onPremise), Arrays.asList(onPremise),
				Arrays.asList(onPremise, onDemand)), changes);
		// Identity, not equality: the same preferences object must give back the same store
		// instance.
		assertTrue(store == DataCleanerConnectionInformationStore.get(userPreferences));

		// a new start reads the saved preferences
		UserPreferences restarted = UserPreferencesImpl.load(VFSUtils.toFileObject(file), false);
		// A second, separately loaded preferences object, so the list can only come from what the
		// first store saved to the file.
		List<ConnectionInformation> readBack = DataCleanerConnectionInformationStore.get(restarted).getConnectionInformation();
		assertEquals(Arrays.asList(onPremise, onDemand), readBack);
		// Index 1 is onDemand, given the order checked just above; its password must survive
		// saving and reloading.
		assertEquals("s3cret", readBack.get(1).getPassword());
		file.delete();
	}

	@Test
	public void testRemovingTheChosenConnectionUnsetsIt() throws Exception {
		File file = File.createTempFile("userpreferences", ".dat");
		file.delete();
		UserPreferences userPreferences = UserPreferencesImpl.load(VFSUtils.toFileObject(file), false);
		ConnectionInformation onPremise = ConnectionInformation.onPremise("dq.local", "8089");
		DataCleanerConnectionInformationStore.get(userPreferences).addConnectionInformation(onPremise);

		TransformerJobBuilder<PeopleSanctionListTransformer> transformer = new AnalysisJobBuilder(
				new AnalyzerBeansConfigurationImpl()).addTransformer(PeopleSanctionListTransformer.class);
		ConfiguredPropertyDescriptor property = transformer.getDescriptor().getConfiguredProperty("Connection");
		// The widget itself is discarded. Its constructor alone is expected to set the property to
		// the one stored connection.
		new ConnectionInformationPropertyWidget(transformer, property, new SimpleWindowContext(), userPreferences);
		assertEquals(onPremise, transformer.getConfiguredProperty(property));

		DataCleanerConnectionInformationStore.get(userPreferences).removeConnectionInformation(onPremise);
		// Removing the connection from the store must reach the transformer through the widget and
		// leave the property null.
		assertNull(transformer.getConfiguredProperty(property));
		file.delete();
	}
}
