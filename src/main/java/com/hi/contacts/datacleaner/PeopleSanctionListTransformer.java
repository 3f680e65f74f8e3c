/*
 * Checks one person per input row against sanction lists. Name, identity, contact and address
 * columns go into a SanctionListQuery marked as a person query, which is sent to the
 * SanctionListService. The traffic light and the matches as a JSON string are returned in the
 * order declared by getOutputColumns. The configured connection is published to
 * ConnectionInformationContext only for the duration of the service call, and the finally block
 * clears it even when the call throws.
 */
package com.hi.contacts.datacleaner;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationContext;
import com.hi.contacts.services.RelationType;
import com.hi.contacts.services.SanctionListMatch;
import com.hi.contacts.services.SanctionListQuery;
import com.hi.contacts.services.SanctionListResult;
import com.hi.contacts.services.SanctionListService;
import com.hi.contacts.services.SanctionListServiceImpl;
import com.hi.contacts.services.model.Country;
import com.hi.contacts.services.model.Gender;
import com.hi.contacts.services.model.TrafficLight;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.codehaus.jackson.map.ObjectMapper;
import org.eobjects.analyzer.beans.api.Categorized;
import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.beans.api.Convertable;
import org.eobjects.analyzer.beans.api.Description;
import org.eobjects.analyzer.beans.api.OutputColumns;
import org.eobjects.analyzer.beans.api.Transformer;
import org.eobjects.analyzer.beans.api.TransformerBean;
import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.data.InputRow;

@TransformerBean("EasyDQ Due diligence check (people)")
@Description("Match your contacts against sanction lists of wanted criminals, terrorists, "
        + "narcotic traders and more.\n"
        + "Companies and other entities are matched against black lists provided by the US Office of Foreign Assets "
        + "Control (OFAC) and the European Union.")
@Categorized(value = EasyDQServicesCategory.class)
@EasyDQDataCleanerComponent
public class PeopleSanctionListTransformer implements Transformer<Object> {

    /**
     * Unlike the other input columns, this one is not marked required = false, so it must be
     * configured.
     */
    @Inject
    @Configured
    @Description("Name of the person to look up")
    InputColumn<String> name;
    /**
     * Shown under the label "Connection". The stored string is converted by
     * ConnectionInformationConverter, either through a named store entry or through a
     * self-contained on-demand, on-premise or serialized form.
     */
    @Inject
    @Configured("Connection")
    @Convertable(ConnectionInformationConverter.class)
    ConnectionInformation connectionInformation;
    /**
     * Typed as Date, so the value reaches the query without any parsing here.
     */
    @Inject
    @Configured(required = false, order = 20)
    InputColumn<Date> dateOfBirth;
    @Inject
    @Configured(required = false, order = 21)
    InputColumn<String> socialSecurityNumber;
    @Inject
    @Configured(required = false, order = 25)
    InputColumn<String> phoneNumber;
    @Inject
    @Configured(required = false, order = 26)
    InputColumn<String> emailAddress;
    @Inject
    @Configured(required = false, order = 27)
    InputColumn<String> gender;
    @Inject
    @Configured(required = false, order = 32, value = "Address line 1")
    InputColumn<String> addressLine1;
    @Inject
    @Configured(required = false, order = 33, value = "Address line 2")
    InputColumn<String> addressLine2;
    @Inject
    @Configured(required = false, order = 34)
    InputColumn<String> postalCode;
    @Inject
    @Configured(required = false, order = 35)
    InputColumn<String> postTown;
    @Inject
    @Configured(required = false, order = 36)
    InputColumn<String> country;

    /**
     * Set once by a constructor and reused for every row.
     */
    private final SanctionListService _service;

    /**
     * Uses SanctionListServiceImpl by default. The other constructor accepts any
     * SanctionListService.
     */
    public PeopleSanctionListTransformer() {
        this(new SanctionListServiceImpl());
    }

    public PeopleSanctionListTransformer(SanctionListService service) {
        _service = service;
    }

    @Override
    public OutputColumns getOutputColumns() {
        // Names and types pair up by position, and transform returns the traffic light first and
        // the JSON text second.
        String[] names = new String[] { "Traffic light (sanction list)", "Sanction list matches" };
        Class[] types = new Class[] { TrafficLight.class, String.class };
        return new OutputColumns(names, types);
    }

    @Override
    public Object[] transform(InputRow inputRow) {
        // Must come before invoke. The finally block removes it, so it is present only while the
        // service runs.
        ConnectionInformationContext.setConnectionInformation(connectionInformation);
        SanctionListQuery query = new SanctionListQuery();
        query.setName(inputRow.getValue(name));
        // PERSON is fixed here. The company transformer sends ENTITY for the same kind of query.
        query.setRelationType(RelationType.PERSON);
        query.setSocialSecurityNumber(inputRow.getValue(socialSecurityNumber));
        query.setDateOfBirth(inputRow.getValue(dateOfBirth));
        query.setAddressLine1(inputRow.getValue(addressLine1));
        query.setAddressLine2(inputRow.getValue(addressLine2));
        query.setPostalCode(inputRow.getValue(postalCode));
        query.setPostTown(inputRow.getValue(postTown));
        // The free-text country and gender values are turned into their model types by find before
        // they go into the query.
        query.setCountry(Country.find(inputRow.getValue(country)));
        query.setGender(Gender.find(inputRow.getValue(gender)));
        query.setEmailAddress(inputRow.getValue(emailAddress));
        query.setPhoneNumber(inputRow.getValue(phoneNumber));
        SanctionListResult result;
        try {
            result = _service.invoke(query);
        } finally {
            ConnectionInformationContext.clearConnectionInformation();
        }

        // Matches come from the result and are turned into JSON below. An empty list yields an
        // empty string rather than "[]".
        List<SanctionListMatch> matches = result.getMatchesIfNonGreen();
        String                  matchesString;
        try {
            matchesString = matches.isEmpty() ? "" : new ObjectMapper().writeValueAsString(matches);
        } catch (Exception e) {
            // A serialization error is rethrown unchecked, so this row fails rather than returning
            // an incomplete value.
            throw new IllegalArgumentException(e);
        }
        // The order matches the names in getOutputColumns.
        return new Object[] { result.getTrafficLight(), matchesString };
    }

}
