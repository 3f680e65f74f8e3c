/*
 * Registers with JAXB the XML element declarations of the sanction-list request and response, and
 * builds the JAXBElement wrappers that fill the mixed content lists of the generated types. Each
 * declaration pairs an element name in one namespace with a scope class, so the parser picks the
 * value type from the element's parent. The request's InputData holds string fields. The
 * response's Result nests match results, each holding search results that carry a score and a list
 * of result fields. The local name Item is declared three times and resolves to a different type
 * under each list class. Each factory method only wraps its argument and checks nothing.
 */
package com.hi.ws.sanctionlist;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for the request and the element
 * declarations of the sanction-list service's request and response.
 */
@XmlRegistry
public class ObjectFactory {

    private final static String NAMESPACE = "http://humaninference.com/hidl-mapped";

    /**
     * A public no-argument constructor so that JAXB can create the registry itself.
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching }
     */
    public HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching createHIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching() {
        // The returned object's content list stays null until getContent is first called, which
        // creates an empty list.
        return new HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching();
    }

    /**
     * Scoped to the request root, so an InputData child there is read as HIUserTypesTInputData and
     * kept as a JAXBElement in the root's content list, in document order beside any text.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "InputData", scope = HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching.class)
    public JAXBElement<HIUserTypesTInputData> createHIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingInputData(HIUserTypesTInputData value) {
        // The JAXBElement constructor takes the qualified name, the declared value type, the scope
        // and the value, in that order; each method below follows the same order.
        return new JAXBElement<HIUserTypesTInputData>(new QName(NAMESPACE, "InputData"), HIUserTypesTInputData.class, HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatching.class, value);
    }

    /**
     * This and the following declarations up to ExtraInput_5 share one pattern: a String element
     * scoped to HIUserTypesTInputData, so each value is carried as plain text with no parsing or
     * validation here.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "ID", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataID(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ID"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "Name", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataName(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "Name"), String.class, HIUserTypesTInputData.class, value);
    }

    /**
     * The XML name comes from the annotation and keeps the underscore, AddressLine_1, while the
     * method name drops it; renaming the method does not change the element it maps.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "AddressLine_1", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataAddressLine1(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "AddressLine_1"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "AddressLine_2", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataAddressLine2(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "AddressLine_2"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "PostCode", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataPostCode(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "PostCode"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "City", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataCity(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "City"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "Gender", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataGender(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "Gender"), String.class, HIUserTypesTInputData.class, value);
    }

    /**
     * DateOfBirth is declared as String, so a date travels in whatever text form the caller gives;
     * nothing here parses or formats it.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "DateOfBirth", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataDateOfBirth(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "DateOfBirth"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "RelationType", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataRelationType(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "RelationType"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "SocialSecurityNumber", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataSocialSecurityNumber(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "SocialSecurityNumber"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "CompanyRegistrationNumber", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataCompanyRegistrationNumber(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "CompanyRegistrationNumber"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "PhoneNumber", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataPhoneNumber(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "PhoneNumber"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "EmailAddress", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataEmailAddress(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "EmailAddress"), String.class, HIUserTypesTInputData.class, value);
    }

    /**
     * ExtraInput_1 to ExtraInput_5 are five separate declarations; another extra input would need
     * its own annotated factory method.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "ExtraInput_1", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataExtraInput1(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ExtraInput_1"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ExtraInput_2", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataExtraInput2(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ExtraInput_2"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ExtraInput_3", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataExtraInput3(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ExtraInput_3"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ExtraInput_4", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataExtraInput4(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ExtraInput_4"), String.class, HIUserTypesTInputData.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ExtraInput_5", scope = HIUserTypesTInputData.class)
    public JAXBElement<String> createHIUserTypesTInputDataExtraInput5(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "ExtraInput_5"), String.class, HIUserTypesTInputData.class, value);
    }

    /**
     * Scoped to the response root; the Result element's value is the match result list, which
     * arrives as a JAXBElement inside the response's content list.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "Result", scope = HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponse.class)
    public JAXBElement<HIUserTypesTSanctionListMatchResultList> createHIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponseResult(HIUserTypesTSanctionListMatchResultList value) {
        return new JAXBElement<HIUserTypesTSanctionListMatchResultList>(new QName(NAMESPACE, "Result"), HIUserTypesTSanctionListMatchResultList.class, HIUserCompositionsCddMatchingModuleCddMatchingInterfaceCddMatchingResponse.class, value);
    }

    /**
     * Item under the match result list maps to HIUserTypesTSanctionListMatchResult; the scope is
     * what separates it from the two other Item declarations below.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "Item", scope = HIUserTypesTSanctionListMatchResultList.class)
    public JAXBElement<HIUserTypesTSanctionListMatchResult> createHIUserTypesTSanctionListMatchResultListItem(HIUserTypesTSanctionListMatchResult value) {
        return new JAXBElement<HIUserTypesTSanctionListMatchResult>(new QName(NAMESPACE, "Item"), HIUserTypesTSanctionListMatchResult.class, HIUserTypesTSanctionListMatchResultList.class, value);
    }

    /**
     * This and the next three declarations give a match result its fields as plain strings, so
     * Status and MatchNonMatch are kept as text, not as typed values.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "SanctionList", scope = HIUserTypesTSanctionListMatchResult.class)
    public JAXBElement<String> createHIUserTypesTSanctionListMatchResultSanctionList(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "SanctionList"), String.class, HIUserTypesTSanctionListMatchResult.class, value);
    }

    /**
     * Versiondate keeps this lower-case spelling; the annotation's name must match the incoming
     * element exactly for it to map.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "Versiondate", scope = HIUserTypesTSanctionListMatchResult.class)
    public JAXBElement<String> createHIUserTypesTSanctionListMatchResultVersiondate(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "Versiondate"), String.class, HIUserTypesTSanctionListMatchResult.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "Status", scope = HIUserTypesTSanctionListMatchResult.class)
    public JAXBElement<String> createHIUserTypesTSanctionListMatchResultStatus(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "Status"), String.class, HIUserTypesTSanctionListMatchResult.class, value);
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "MatchNonMatch", scope = HIUserTypesTSanctionListMatchResult.class)
    public JAXBElement<String> createHIUserTypesTSanctionListMatchResultMatchNonMatch(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "MatchNonMatch"), String.class, HIUserTypesTSanctionListMatchResult.class, value);
    }

    /**
     * MatchResults nests a search result list inside each match result, the second level of lists
     * in the response.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "MatchResults", scope = HIUserTypesTSanctionListMatchResult.class)
    public JAXBElement<HIDQComponentsIdentifySearchResultList> createHIUserTypesTSanctionListMatchResultMatchResults(HIDQComponentsIdentifySearchResultList value) {
        return new JAXBElement<HIDQComponentsIdentifySearchResultList>(new QName(NAMESPACE, "MatchResults"), HIDQComponentsIdentifySearchResultList.class, HIUserTypesTSanctionListMatchResult.class, value);
    }

    /**
     * Item under the search result list maps to HIDQComponentsIdentifySearchResult.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "Item", scope = HIDQComponentsIdentifySearchResultList.class)
    public JAXBElement<HIDQComponentsIdentifySearchResult> createHIDQComponentsIdentifySearchResultListItem(HIDQComponentsIdentifySearchResult value) {
        return new JAXBElement<HIDQComponentsIdentifySearchResult>(new QName(NAMESPACE, "Item"), HIDQComponentsIdentifySearchResult.class, HIDQComponentsIdentifySearchResultList.class, value);
    }

    /**
     * Score is a String, so any numeric comparison needs the reader to parse it first.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "Score", scope = HIDQComponentsIdentifySearchResult.class)
    public JAXBElement<String> createHIDQComponentsIdentifySearchResultScore(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "Score"), String.class, HIDQComponentsIdentifySearchResult.class, value);
    }

    /**
     * ResultFields gives each search result its own field list, the innermost list of the
     * response.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "ResultFields", scope = HIDQComponentsIdentifySearchResult.class)
    public JAXBElement<HIDQComponentsIdentifyResultFieldList> createHIDQComponentsIdentifySearchResultResultFields(HIDQComponentsIdentifyResultFieldList value) {
        return new JAXBElement<HIDQComponentsIdentifyResultFieldList>(new QName(NAMESPACE, "ResultFields"), HIDQComponentsIdentifyResultFieldList.class, HIDQComponentsIdentifySearchResult.class, value);
    }

    /**
     * Item under the field list is a plain String, the third meaning of Item in this registry.
     */
    @XmlElementDecl(namespace = NAMESPACE, name = "Item", scope = HIDQComponentsIdentifyResultFieldList.class)
    public JAXBElement<String> createHIDQComponentsIdentifyResultFieldListItem(String value) {
        return new JAXBElement<String>(new QName(NAMESPACE, "Item"), String.class, HIDQComponentsIdentifyResultFieldList.class, value);
    }

}
