/*
 * Runs a separate Java process from a single source file on a port found by binding a ServerSocket
 * to port 0 and closing it. Construction blocks until the process prints its first line, which
 * must contain "listening". Callers pass getPort to a connection and must call stop to destroy the
 * process.
 */
package com.hi.contacts.services;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Starts the sanction-list stand-in (stubs/SanctionListStub.java) on a free port of this machine.
 */
public class SanctionListStubProcess {

	private final Process _process;
	private final int _port;

	public SanctionListStubProcess() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			_port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + "/bin/java";
		_process = new ProcessBuilder(java, "stubs/SanctionListStub.java", String.valueOf(_port)).redirectErrorStream(true)
				.start();
		// Reads only the first line, with errors merged into output. If the process exits before
		// printing, readLine gives null and the process is destroyed.
		String line = new BufferedReader(new InputStreamReader(_process.getInputStream())).readLine();
		if (line == null || !line.contains("listening")) {
			_process.destroy();
			throw new IllegalStateException("Stand-in did not start: " + line);
		}
	}

	public String getPort() {
		return String.valueOf(_port);
	}

	public void stop() {
		_process.destroy();
	}
}
