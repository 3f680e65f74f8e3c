/*
 * Turns a ConnectionInformation into a configuration string and back. When no UserPreferences are
 * set, toString writes a self-contained form: "ondemand:" with a username and an encoded password,
 * or "onpremise:" with a host and port. Otherwise it writes "named:" with a display string, which
 * fromString looks up in the store obtained from the user preferences. fromString tests the three
 * prefixes in order. Any other string is handed to the parent converter as a byte array and
 * deserialized as a Java object.
 */
package com.hi.contacts.datacleaner;

import com.hi.contacts.datacleaner.ui.DataCleanerConnectionInformationStore;
import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationStore;
import com.hi.contacts.security.ConnectionInformationType;

import java.io.ByteArrayInputStream;

import javax.inject.Inject;

import org.eobjects.analyzer.beans.api.Converter;
import org.eobjects.analyzer.util.ChangeAwareObjectInputStream;
import org.eobjects.datacleaner.user.UserPreferences;
import org.eobjects.metamodel.util.FileHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionInformationConverter implements Converter<ConnectionInformation> {

    private static final Logger logger                          = LoggerFactory
            .getLogger(ConnectionInformationConverter.class);

    /**
     * The prefix chooses the branch in fromString. An unprefixed value falls through to the
     * serialized form.
     */
    private static final String PREFIX_DISPLAY_STRING           = "named:";
    private static final String PREFIX_ON_DEMAND                = "ondemand:";
    private static final String PREFIX_ON_PREMISE               = "onpremise:";
    @Inject
    UserPreferences             userPreferences;
    @Inject
    Converter<Object>           parentConverter;

    public ConnectionInformationConverter() {
        this(null, null);
    }

    public ConnectionInformationConverter(UserPreferences userPreferences, Converter<Object> parentConverter) {
        this.userPreferences = userPreferences;
        this.parentConverter = parentConverter;
    }

    @Override
    public ConnectionInformation fromString(Class<?> cls, String stringValue) {
        // The store is fetched on every call, but only the named branch uses it.
        ConnectionInformationStore store = DataCleanerConnectionInformationStore.get(userPreferences);
        if (stringValue.startsWith(PREFIX_DISPLAY_STRING)) {
            stringValue = stringValue.substring(PREFIX_DISPLAY_STRING.length());
            ConnectionInformation result = store.getConnectionInformation(stringValue);
            // An unknown name does not fail. Instead it yields an on-demand connection whose
            // username is the name and whose password is empty.
            if (result == null) {
                logger.warn(
                        "Could not find connection information by name '{}'. Returning a dummy connection without a password!",
                        stringValue);
                result = ConnectionInformation.onDemand(stringValue, new char[] {}, "DataCleaner");
            }
            return result;
        }

        if (stringValue.startsWith(PREFIX_ON_DEMAND)) {
            stringValue = stringValue.substring(PREFIX_ON_DEMAND.length());

            // The limit of 2 keeps any later colons in the password. For example, "bob:a:b" splits
            // into username "bob" and password "a:b". The value must contain a colon after the
            // username.
            String[] tokens        = stringValue.split(":", 2);
            String   usernameToken = tokens[0];
            String   passwordToken = tokens[1];
            // "enc:" marks the encoded password that toString writes. For example, "bob:enc:XYZ"
            // gives username "bob" and the encoded string "XYZ". Without the marker, the text is
            // passed as a plain-text char array.
            if (passwordToken.startsWith("enc:")) {
                String encodedPassword = passwordToken.substring(4);
                return ConnectionInformation.onDemand(usernameToken, encodedPassword, "DataCleaner");
            } else {
                return ConnectionInformation.onDemand(usernameToken, passwordToken.toCharArray(), "DataCleaner");
            }
        }

        if (stringValue.startsWith(PREFIX_ON_PREMISE)) {
            stringValue = stringValue.substring(PREFIX_ON_PREMISE.length());

            String[] tokens = stringValue.split(":", 2);
            // The first token is the hostname and the rest is the port text. For example,
            // "host:8080" gives "host" and "8080".
            return ConnectionInformation.onPremise(tokens[0], tokens[1]);
        }

        // The parent converter decodes the string into bytes, which are then read as a serialized
        // ConnectionInformation.
        byte[] bytes = (byte[]) parentConverter.fromString(byte[].class, stringValue);
        ChangeAwareObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ChangeAwareObjectInputStream(new ByteArrayInputStream(bytes));
            // Adds the requested class's loader so that the serialized classes can be resolved
            // during readObject.
            objectInputStream.addClassLoader(cls.getClassLoader());
            return (ConnectionInformation) objectInputStream.readObject();
        } catch (Exception e) {
            // Any read or cast failure becomes an IllegalStateException. The finally block still
            // closes the stream.
            throw new IllegalStateException(e);
        } finally {
            FileHelper.safeClose(objectInputStream);
        }
    }

    @Override
    public boolean isConvertable(Class<?> cls) {
        // Only the exact ConnectionInformation class is accepted, not subclasses.
        return cls == ConnectionInformation.class;
    }

    @Override
    public String toString(ConnectionInformation connectionInformation) {
        // Without preferences there is no store to look names up in, so credentials or the host
        // are written into the string itself. Other connection types fall through to the named
        // form.
        if (userPreferences == null) {
            ConnectionInformationType connectionType = connectionInformation.getConnectionType();
            switch (connectionType) {
            case ON_DEMAND:
                return PREFIX_ON_DEMAND + connectionInformation.getUsername() + ":enc:"
                        + connectionInformation.getEncodedPassword();
            case ON_PREMISE:
                return PREFIX_ON_PREMISE + connectionInformation.getHostname() + ":"
                        + connectionInformation.getPort();
            }
        }

        // On reading, this round-trips only if the store finds the display string. Otherwise
        // fromString returns the password-less fallback.
        return PREFIX_DISPLAY_STRING + connectionInformation.getDisplayString();
    }
}
