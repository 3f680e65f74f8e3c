/*
 * Drives a ConnectionInformationPanel through its Swing components and checks what it adds to a
 * ConnectionInformationStore. Components are found by walking the panel's tree, then clicked or
 * filled in as a user would. Each test checks that an incomplete entry adds nothing and that a
 * complete one adds exactly the expected connection.
 */
package com.hi.contacts.datacleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationStore;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.eobjects.datacleaner.bootstrap.SimpleWindowContext;
import org.jdesktop.swingx.JXTextField;
import org.junit.Test;

/**
 * Needs a display (the dialog is a window): run under xvfb-run where there is none.
 */
public class ConnectionInformationPanelTest {

	/**
	 * JUnit creates a new instance for each test, so every test gets an empty store and a new
	 * panel.
	 */
	private final ConnectionInformationStore store = new ConnectionInformationStore();
	private final ConnectionInformationPanel panel = new ConnectionInformationPanel(new ConnectionInformationDialog(
			new SimpleWindowContext()), null, store);

	/**
	 * A depth-first walk that adds each component before its children, so find sees outer
	 * components first.
	 */
	private static void collect(Container container, List<Component> components) {
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container) {
				collect((Container) component, components);
			}
		}
	}

	/**
	 * Finds a button by the start of its text, a text field by its prompt, or the password field (text null).
	 */
	private <E extends Component> E find(Class<E> type, String text) {
		List<Component> components = new ArrayList<Component>();
		collect(panel, components);
		for (Component component : components) {
			// The text stays null for the password field, and any other kind of component is
			// skipped.
			String componentText = null;
			if (component instanceof AbstractButton) {
				componentText = ((AbstractButton) component).getText();
			} else if (component instanceof JXTextField) {
				componentText = ((JXTextField) component).getPrompt();
			} else if (!(component instanceof JPasswordField)) {
				continue;
			}
			// A null text matches only a component with no text, which here is the password field;
			// otherwise the text must start with the given prefix, and the first match in walk
			// order wins.
			if (type.isInstance(component) && (text == null ? componentText == null : componentText != null && componentText.startsWith(text))) {
				return type.cast(component);
			}
		}
		// Failing with the searched text makes a renamed label show up directly in the test
		// output.
		throw new AssertionError("Not found: " + text);
	}

	private void addOnPremise(String hostname, String port) {
		// Selects the on-premise option first, as a user would, before the hostname and port are
		// filled in.
		find(AbstractButton.class, "Locally").doClick();
		find(JTextComponent.class, "Hostname").setText(hostname);
		find(JTextComponent.class, "Port").setText(port);
		find(AbstractButton.class, "Add connection").doClick();
	}

	@Test
	public void testAddOnPremise() throws Exception {
		addOnPremise("dq.local", "");
		// An empty port adds nothing and leaves the typed hostname in place.
		assertTrue(store.getConnectionInformation().isEmpty());
		assertEquals("dq.local", find(JTextComponent.class, "Hostname").getText());

		addOnPremise("dq.local", "8089");
		assertEquals(Arrays.asList(ConnectionInformation.onPremise("dq.local", "8089")), store.getConnectionInformation());
		// A complete entry is stored once and the hostname field is cleared.
		assertEquals("", find(JTextComponent.class, "Hostname").getText());
	}

	@Test
	public void testAddOnDemand() throws Exception {
		find(AbstractButton.class, "Online").doClick();
		find(JTextComponent.class, "Username").setText("jane");
		find(AbstractButton.class, "Add connection").doClick();
		// A username without a password adds nothing.
		assertTrue(store.getConnectionInformation().isEmpty());

		find(JPasswordField.class, null).setText("s3cret");
		find(AbstractButton.class, "Add connection").doClick();
		assertEquals(Arrays.asList(ConnectionInformation.onDemand("jane", "s3cret".toCharArray(), "DataCleaner")),
				store.getConnectionInformation());
	}
}
