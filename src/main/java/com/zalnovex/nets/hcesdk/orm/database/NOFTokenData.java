package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.table.DatabaseTable;

import com.zalnovex.nets.hcesdk.model.Token;

/**
 * The Table contains {@link NOFTokenData} data
 * 
 */
@DatabaseTable(tableName = "nof_token")
public class NOFTokenData extends TokenData {

	/**
	 * Instantiates a new NOF token data.
	 */
	public NOFTokenData() {
		//empty constructor for ORMLITE
	}

	/**
	 * Instantiates a new NOF token data.
	 *
	 * @param token
	 *            the {@link Token}
	 */
	public NOFTokenData(final Token token) {
		// Copies issuer ID, card ID, token ID and encrypted TLVs into the nof_token table; the
		// token must not be null.
		super(token);
	}
}
