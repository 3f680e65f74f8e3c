/*
 * A mutable bean that callers fill with whatever they know about one person or company before
 * handing it to SanctionListService.invoke. This class requires no field, and each starts null.
 * Country and gender are kept as model types, not text, so input must first go through
 * Country.find or Gender.find, and each of these gives null for values it does not know.
 */
package com.hi.contacts.services;

import com.hi.contacts.services.model.Country;
import com.hi.contacts.services.model.Gender;

import java.util.Date;

/**
 * The person or company to check against the sanction lists.
 */
public class SanctionListQuery {

	private String _name;
	private RelationType _relationType;
	/**
	 * Identity numbers stay as text, so leading zeros and separators are kept exactly as given.
	 */
	private String _socialSecurityNumber;
	private String _companyRegistrationNumber;
	/**
	 * Stored and returned by reference; a later change to the Date changes the query.
	 */
	private Date _dateOfBirth;
	private Gender _gender;
	private String _addressLine1;
	private String _addressLine2;
	private String _postalCode;
	private String _postTown;
	private Country _country;
	private String _emailAddress;
	private String _phoneNumber;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public RelationType getRelationType() {
		return _relationType;
	}

	public void setRelationType(RelationType relationType) {
		_relationType = relationType;
	}

	public String getSocialSecurityNumber() {
		return _socialSecurityNumber;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		_socialSecurityNumber = socialSecurityNumber;
	}

	public String getCompanyRegistrationNumber() {
		return _companyRegistrationNumber;
	}

	public void setCompanyRegistrationNumber(String companyRegistrationNumber) {
		_companyRegistrationNumber = companyRegistrationNumber;
	}

	public Date getDateOfBirth() {
		return _dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		_dateOfBirth = dateOfBirth;
	}

	public Gender getGender() {
		return _gender;
	}

	public void setGender(Gender gender) {
		_gender = gender;
	}

	public String getAddressLine1() {
		return _addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		_addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return _addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		_addressLine2 = addressLine2;
	}

	public String getPostalCode() {
		return _postalCode;
	}

	public void setPostalCode(String postalCode) {
		_postalCode = postalCode;
	}

	public String getPostTown() {
		return _postTown;
	}

	public void setPostTown(String postTown) {
		_postTown = postTown;
	}

	public Country getCountry() {
		return _country;
	}

	public void setCountry(Country country) {
		_country = country;
	}

	public String getEmailAddress() {
		return _emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		_emailAddress = emailAddress;
	}

	public String getPhoneNumber() {
		return _phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		_phoneNumber = phoneNumber;
	}

	@Override
	public String toString() {
		// Prints only name, relation type and country, so identity numbers, birth date and contact
		// details stay out of the text; the country prints as its two-letter code, as in
		// "SanctionListQuery[name=Acme,relationType=null,country=NL]".
		return "SanctionListQuery[name=" + _name + ",relationType=" + _relationType + ",country=" + _country + "]";
	}
}
