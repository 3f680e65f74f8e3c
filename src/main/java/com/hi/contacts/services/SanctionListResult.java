/*
 * Collects the matches found for one sanction list query and reports a traffic light for them. The
 * light is either set explicitly or, when unset, derived from the highest match score. Status
 * messages are attached when the call behind the result failed.
 */
package com.hi.contacts.services;

import com.hi.contacts.services.model.StatusMessages;
import com.hi.contacts.services.model.TrafficLight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SanctionListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<SanctionListMatch> _matches;
	private TrafficLight _trafficLight;
	private StatusMessages _statusMessages;

	public SanctionListResult() {
		_matches = new ArrayList<SanctionListMatch>();
	}

	public void addMatch(SanctionListMatch resultItem) {
		_matches.add(resultItem);
	}

	public List<SanctionListMatch> getMatches() {
		return _matches;
	}

	/**
	 * Hides the matches whenever the light is GREEN, which includes an unset light with every
	 * score below 80.
	 */
	public List<SanctionListMatch> getMatchesIfNonGreen() {
		TrafficLight trafficLight = getTrafficLight();
		if (trafficLight == TrafficLight.GREEN) {
			return Collections.emptyList();
		}
		return _matches;
	}

	public TrafficLight getTrafficLight() {
		if (_trafficLight != null) {
			return _trafficLight;
		}

		if (_matches.isEmpty()) {
			return TrafficLight.GREEN;
		}

		int maxScore = 0;
		for (SanctionListMatch match : _matches) {
			maxScore = Math.max(maxScore, match.getScore());
		}

		// the highest match score decides the traffic light
		if (maxScore < 80) {
			return TrafficLight.GREEN;
		}
		// Example: scores 75 and 85 give a maximum of 85, which is at least 80 but below 90, so
		// ORANGE; a maximum of 90 or more is RED.
		if (maxScore < 90) {
			return TrafficLight.ORANGE;
		}
		return TrafficLight.RED;
	}

	public void setTrafficLight(TrafficLight trafficLight) {
		_trafficLight = trafficLight;
	}

	public void setStatusMessages(StatusMessages statusMessages) {
		_statusMessages = statusMessages;
	}

	public StatusMessages getStatusMessages() {
		return _statusMessages;
	}

}
