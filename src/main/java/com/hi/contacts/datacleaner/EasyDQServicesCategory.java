package com.hi.contacts.datacleaner;

import org.eobjects.analyzer.beans.categories.AbstractComponentCategory;

/**
 * The category of the components that call the EasyDataQuality services.
 */
public class EasyDQServicesCategory extends AbstractComponentCategory {

	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "EasyDQ services";
	}
}
