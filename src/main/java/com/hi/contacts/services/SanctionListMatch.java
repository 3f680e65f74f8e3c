/*
 * A mutable bean filled one field at a time through its setters; every field starts null, and the
 * score starts at 0, until it is set. It is Serializable with a fixed serialVersionUID, so
 * changing a field's type breaks reading matches serialized before.
 */
package com.hi.contacts.services;

import com.hi.contacts.services.model.Gender;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a sanction list that matched the query, with its score (0 to
 * 100).
 */
public class SanctionListMatch implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _sanctionList;
	/**
	 * Nothing checks the range: setScore stores any int as given, negative or above 100.
	 */
	private int _score;
	private String _id;
	private RelationType _relationType;
	private String _name;
	private String _street;
	private String _postCode;
	private String _city;
	private String _countryCode;
	/**
	 * Stored and returned by reference, so changing the Date afterwards also changes the match.
	 */
	private Date _dateOfBirth;
	/**
	 * May stay null when the entry gives no gender.
	 */
	private Gender _gender;
	private String _functionTitle;

	public String getSanctionList() {
		return _sanctionList;
	}

	public void setSanctionList(String sanctionList) {
		_sanctionList = sanctionList;
	}

	public int getScore() {
		return _score;
	}

	public void setScore(int score) {
		_score = score;
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public RelationType getRelationType() {
		return _relationType;
	}

	public void setRelationType(RelationType relationType) {
		_relationType = relationType;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getStreet() {
		return _street;
	}

	public void setStreet(String street) {
		_street = street;
	}

	public String getPostCode() {
		return _postCode;
	}

	public void setPostCode(String postCode) {
		_postCode = postCode;
	}

	public String getCity() {
		return _city;
	}

	public void setCity(String city) {
		_city = city;
	}

	public String getCountryCode() {
		return _countryCode;
	}

	public void setCountryCode(String countryCode) {
		_countryCode = countryCode;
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

	public String getFunctionTitle() {
		return _functionTitle;
	}

	public void setFunctionTitle(String functionTitle) {
		_functionTitle = functionTitle;
	}
}
