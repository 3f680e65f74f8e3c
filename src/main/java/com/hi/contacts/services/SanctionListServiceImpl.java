/*
 * Queries a remote SOAP sanction list matcher for one party and turns the reply into a
 * SanctionListResult. invoke builds an input record from the query and sends it through a
 * payload-mode Dispatch inside the shared ServiceSession, which limits concurrency and retries
 * transport errors. A successful response is mapped by walking nested JAXB content lists down to
 * individual matches. Failures come back as a FAILURE result carrying status messages rather than
 * as exceptions, except where the session itself throws.
 */
package com.hi.contacts.services;

import com.hi.contacts.services.model.Country;
import com.hi.contacts.services.model.Gender;
import com.hi.contacts.services.model.TrafficLight;
import com.hi.ws.sanctionlist.HIDQComponentsIdentifyResultFieldList;
import com.hi.ws.sanctionlist.HIDQComponentsIdentifySearchResult;
import com.hi.ws.sanctionlist.HIDQComponentsIdentifySearchResultList;
import com.hi.ws.sanctionlist.HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching;
import com.hi.ws.sanctionlist.HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponse;
import com.hi.ws.sanctionlist.HIUserTypesTInputData;
import com.hi.ws.sanctionlist.HIUserTypesTSanctionListMatchResult;
import com.hi.ws.sanctionlist.HIUserTypesTSanctionListMatchResultList;
import com.hi.ws.sanctionlist.ObjectFactory;
import com.hi.ws.sanctionlist.SoapConnector;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SanctionListServiceImpl implements SanctionListService {

	private static final String SERVICE_NAME = "SANCTIONLIST";
	private static final Logger logger = LoggerFactory.getLogger(SanctionListServiceImpl.class);

	private final SoapConnector _client;
	/**
	 * One session per service instance with one retry, so its success, error and retry counters,
	 * and thus its failure thresholds, accumulate across all invocations.
	 */
	private final ServiceSession<Object> _serviceSession;

	public SanctionListServiceImpl() {
		_client = ServiceUtils.create(SoapConnector.class, "sanctionlist.wsdl");
		_serviceSession = new ServiceSession<Object>();
	}

	@Override
	public SanctionListResult invoke(final SanctionListQuery query) {
		String name = query.getName();
		// A blank name skips the remote call and yields NOT_PROCESSED with no matches, so
		// getTrafficLight does not fall back to GREEN.
		if (name == null || name.trim().length() == 0) {
			logger.info("Skipping invocation since name is null or empty: {}", query);
			SanctionListResult result = new SanctionListResult();
			result.setTrafficLight(TrafficLight.NOT_PROCESSED);
			return result;
		}

		logger.info("Invoking service with query: {}", query);
		ObjectFactory objectFactory = new ObjectFactory();
		final Dispatch<Object> service = createService();

		JAXBElement<HIUserTypesTInputData> input = createInput(objectFactory, query);

		final HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching matchingRequest = objectFactory
				.createHIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching();
		matchingRequest.getContent().add(input);

		// The callable can run twice, because ServiceSession retries non-fault exceptions with the
		// same dispatch and request; an auth_failed SOAP fault is thrown as
		// InvalidCredentialsException instead of being returned.
		ServiceResult<Object> serviceResult = _serviceSession.invokeService(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return service.invoke(matchingRequest);
			}
		});

		// Unsuccessful covers SOAP faults and exhausted retries; only the status messages travel
		// in the result, not the error itself.
		if (!serviceResult.isSuccessful()) {
			SanctionListResult failureResult = new SanctionListResult();
			failureResult.setTrafficLight(TrafficLight.FAILURE);
			failureResult.setStatusMessages(serviceResult.getStatusMessages());
			return failureResult;
		} else {
			HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponse response = (HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponse) serviceResult
					.getResponse();

			return createResult(response);
		}
	}

	/**
	 * Each response item wraps a list of per-list match results, and all of them feed the one
	 * result, so the traffic light reflects the best score across every list.
	 */
	private SanctionListResult createResult(HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponse response) {
		SanctionListResult result = new SanctionListResult();

		List<Serializable> responseContent = response.getContent();
		for (Serializable responseItem : responseContent) {
			HIUserTypesTSanctionListMatchResultList list = (HIUserTypesTSanctionListMatchResultList) ((JAXBElement<?>) responseItem)
					.getValue();
			List<Serializable> resultContent = list.getContent();
			for (Serializable resultItem : resultContent) {
				HIUserTypesTSanctionListMatchResult matchResult = (HIUserTypesTSanctionListMatchResult) ((JAXBElement<?>) resultItem)
						.getValue();
				createResultItems(result, matchResult);
			}
		}
		return result;
	}

	private void createResultItems(SanctionListResult result, HIUserTypesTSanctionListMatchResult matchResult) {
		List<Serializable> content = matchResult.getContent();

		// Content is read by position: index 0 must be SanctionList and index 3 MatchResults,
		// while 1 and 2 are not read; a mismatch makes assertElement throw IllegalStateException,
		// which escapes invoke.
		JAXBElement<?> sanctionListElement = (JAXBElement<?>) content.get(0);
		assertElement("SanctionList", sanctionListElement);
		String sanctionList = sanctionListElement.getValue().toString();

		JAXBElement<?> matchResultsElement = (JAXBElement<?>) content.get(3);
		assertElement("MatchResults", matchResultsElement);

		HIDQComponentsIdentifySearchResultList matchList = (HIDQComponentsIdentifySearchResultList) matchResultsElement.getValue();
		for (Serializable serializable : matchList.getContent()) {
			@SuppressWarnings("unchecked")
			JAXBElement<?> matchElement = (JAXBElement<?>) serializable;
			SanctionListMatch match = createMatch(sanctionList, matchElement);
			result.addMatch(match);
		}
	}

	private SanctionListMatch createMatch(String sanctionList, JAXBElement<?> matchElement) {
		SanctionListMatch resultItem = new SanctionListMatch();
		resultItem.setSanctionList(sanctionList);

		HIDQComponentsIdentifySearchResult searchResult = (HIDQComponentsIdentifySearchResult) matchElement.getValue();
		List<Serializable> matchResultsList = searchResult.getContent();

		// Children are matched by local name, so their order does not matter; other names are
		// ignored, and without a Score element setScore is never called.
		for (Serializable serializable : matchResultsList) {
			@SuppressWarnings("unchecked")
			JAXBElement<?> element = (JAXBElement<?>) serializable;
			String localName = element.getName().getLocalPart();
			if ("Score".equals(localName)) {
				// A non-numeric Score throws NumberFormatException, which escapes invoke.
				int score = Integer.parseInt(element.getValue().toString());
				resultItem.setScore(score);
			} else if ("ResultFields".equals(localName)) {
				HIDQComponentsIdentifyResultFieldList fieldResult = (HIDQComponentsIdentifyResultFieldList) element.getValue();
				applyMatchFields(resultItem, fieldResult);
			}
		}

		return resultItem;
	}

	private void applyMatchFields(SanctionListMatch resultItem, HIDQComponentsIdentifyResultFieldList fieldResult) {
		// Result fields are positional: 0 id, 1 relation type, 2 name, 3 street, 4 post code, 5
		// city, 6 country code, 7 birth date, 8 gender, 9 function title; fewer than ten throws
		// IndexOutOfBoundsException.
		List<Serializable> fields = fieldResult.getContent();
		resultItem.setId(getString(fields.get(0)));
		resultItem.setRelationType(RelationType.find(getString(fields.get(1))));
		resultItem.setName(getString(fields.get(2)));
		resultItem.setStreet(getString(fields.get(3)));
		resultItem.setPostCode(getString(fields.get(4)));
		resultItem.setCity(getString(fields.get(5)));
		resultItem.setCountryCode(getString(fields.get(6)));
		String birthDateString = getString(fields.get(7));
		// An empty or absent birth date leaves the date unset; 19750302 parses to 2 March 1975,
		// and an unparseable value is only logged, so the remaining fields are still filled.
		if (birthDateString != null && birthDateString.length() != 0) {
			try {
				Date birthDate = new SimpleDateFormat("yyyyMMdd").parse(birthDateString);
				resultItem.setDateOfBirth(birthDate);
			} catch (Exception e) {
				logger.error("Could not parse birthdate string: " + birthDateString, e);
			}
		}
		resultItem.setGender(Gender.find(getString(fields.get(8))));
		resultItem.setFunctionTitle(getString(fields.get(9)));
	}

	/**
	 * Fields may arrive wrapped in a JAXBElement or as the bare value; both are unwrapped, and a
	 * null value yields null rather than the text "null".
	 */
	private String getString(Serializable serializable) {
		Object value;
		if (serializable instanceof JAXBElement<?>) {
			value = ((JAXBElement<?>) serializable).getValue();
		} else {
			value = serializable;
		}

		if (value == null) {
			return null;
		}

		return value.toString();
	}

	/**
	 * Compares only the local part of the element name, ignoring its namespace.
	 */
	private void assertElement(String expectedName, JAXBElement<?> element) {
		String localName = element.getName().getLocalPart();
		if (!expectedName.equals(localName)) {
			throw new IllegalStateException("Expected element '" + expectedName + "', but found: " + localName);
		}
	}

	private JAXBElement<HIUserTypesTInputData> createInput(ObjectFactory objectFactory, SanctionListQuery q) {
		HIUserTypesTInputData inputData = new HIUserTypesTInputData();
		// Elements are marshalled in list order, so the sequence here sets the order of fields in
		// the request; the ID is always sent empty.
		List<Serializable> content = inputData.getContent();

		content.add(objectFactory.createHIUserTypesTInputDataID(""));
		content.add(objectFactory.createHIUserTypesTInputDataName(q.getName()));
		content.add(objectFactory.createHIUserTypesTInputDataAddressLine1(q.getAddressLine1()));
		content.add(objectFactory.createHIUserTypesTInputDataAddressLine2(q.getAddressLine2()));
		content.add(objectFactory.createHIUserTypesTInputDataPostCode(q.getPostalCode()));
		content.add(objectFactory.createHIUserTypesTInputDataCity(q.getPostTown()));
		Gender gender = q.getGender();
		String genderString;
		// Missing gender, birth date and relation type are sent as empty strings, whereas null
		// text fields such as name or address lines go to the factory unchanged.
		if (gender == null) {
			genderString = "";
		} else {
			genderString = gender.getSingleCharRepresentation();
		}
		content.add(objectFactory.createHIUserTypesTInputDataGender(genderString));
		Date dateOfBirth = q.getDateOfBirth();
		String dateOfBirthString;
		if (dateOfBirth == null) {
			dateOfBirthString = "";
		} else {
			// Uses the same yyyyMMdd layout that applyMatchFields parses, so 2 March 1975 becomes
			// 19750302.
			dateOfBirthString = new SimpleDateFormat("yyyyMMdd").format(dateOfBirth);
		}
		content.add(objectFactory.createHIUserTypesTInputDataDateOfBirth(dateOfBirthString));
		RelationType relationType = q.getRelationType();
		String relationTypeString;
		if (relationType == null) {
			relationTypeString = "";
		} else {
			relationTypeString = relationType.getSingleCharRepresentation();
		}
		content.add(objectFactory.createHIUserTypesTInputDataRelationType(relationTypeString));
		content.add(objectFactory.createHIUserTypesTInputDataSocialSecurityNumber(q.getSocialSecurityNumber()));
		content.add(objectFactory.createHIUserTypesTInputDataCompanyRegistrationNumber(q.getCompanyRegistrationNumber()));
		content.add(objectFactory.createHIUserTypesTInputDataPhoneNumber(q.getPhoneNumber()));
		content.add(objectFactory.createHIUserTypesTInputDataEmailAddress(q.getEmailAddress()));
		Country country = q.getCountry();
		// The country travels in the first extra input as its two-letter ISO code; the other four
		// extra inputs are always empty.
		String countryString = country == null ? "" : country.get2LetterISOCode();
		content.add(objectFactory.createHIUserTypesTInputDataExtraInput1(countryString));
		content.add(objectFactory.createHIUserTypesTInputDataExtraInput2(""));
		content.add(objectFactory.createHIUserTypesTInputDataExtraInput3(""));
		content.add(objectFactory.createHIUserTypesTInputDataExtraInput4(""));
		content.add(objectFactory.createHIUserTypesTInputDataExtraInput5(""));

		return objectFactory.createHIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingInputData(inputData);
	}

	private Dispatch<Object> createService() {
		JAXBContext context;
		String packageName = ObjectFactory.class.getPackage().getName();
		ClassLoader classLoader = ObjectFactory.class.getClassLoader();
		try {
			// The context covers the whole generated package with its class loader, so the
			// dispatch can marshal the request and unmarshal the response types; a JAXBException
			// becomes IllegalStateException.
			context = JAXBContext.newInstance(packageName, classLoader);
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		// PAYLOAD mode marshals the request object as the SOAP body content, leaving the envelope
		// to the dispatch.
		Dispatch<Object> dispatch = _client.createDispatch(new QName("http://humaninference.com/hidl-mapped", "SoapConnectorSOAP11port"), context,
				Service.Mode.PAYLOAD);

		dispatch = ServiceUtils.preparePort(dispatch, SERVICE_NAME);

		return dispatch;
	}


}
