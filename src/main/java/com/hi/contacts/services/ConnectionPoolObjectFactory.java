package com.hi.contacts.services;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Makes the tokens of the pool that limits concurrent service calls; a token
 * stands for the right to make one call.
 */
public class ConnectionPoolObjectFactory extends BasePoolableObjectFactory {

	@Override
	public Object makeObject() throws Exception {
		return new Object();
	}
}
