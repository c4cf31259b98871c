package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The Table contains public keys
 * 
 */
@DatabaseTable(tableName = "public_key")
public class PublicKeyData {
	
	/**
	 * These names are the schema columns and can be used in queries. Renaming one changes the
	 * column, so existing rows would no longer map.
	 */
	public static final String ISSUER_ID = "issuer_id";
	public static final String CHECK_VALUE = "check_value";
	public static final String INDEX_NUMBER = "index";
	public static final String EXPONENT = "exponent";
	public static final String MODULUS = "modulus";
	
	/** RecordId. */
	public static final String RECORD_ID = "id";
	
	/**
	 * ORMLite assigns this on create. Leave it at 0 for a new row.
	 */
	@DatabaseField(columnName = RECORD_ID, generatedId = true)
	private long id;

	/**
	 * Every key part, exponent and modulus included, is kept as a String; this class checks no
	 * format or length.
	 */
	@DatabaseField(columnName = ISSUER_ID)
	private String issuerID;
	
	@DatabaseField(columnName = CHECK_VALUE)
	private String checkValue;

	@DatabaseField(columnName = INDEX_NUMBER)
	private String indexNumber;
	
	@DatabaseField(columnName = EXPONENT)
	private String exponent;
	
	@DatabaseField(columnName = MODULUS)
	private String modulus;

	/**
	 * Gets the check value.
	 *
	 * @return the check value
	 */
	public String getCheckValue() {
		return checkValue;
	}

	/**
	 * Gets the exponent.
	 *
	 * @return the exponent
	 */
	public String getExponent() {
		return exponent;
	}
	
	/**
	 * Gets the primary key record id.
	 *
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	

	/**
	 * Gets the index number.
	 *
	 * @return the index number
	 */
	public String getIndexNumber() {
		return indexNumber;
	}
	
	/**
	 * Gets the issuer id.
	 *
	 * @return the issuer id
	 */
	public String getIssuerID() {
		return issuerID;
	}


	/**
	 * Gets the modulus.
	 *
	 * @return the modulus
	 */
	public String getModulus() {
		return modulus;
	}
	
	/**
	 * Sets the check value.
	 *
	 * @param checkValue the check value
	 */
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	
	/**
	 * Sets the exponent.
	 *
	 * @param exponent the exponent
	 */
	public void setExponent(String exponent) {
		this.exponent = exponent;
	}

	/**
	 * Sets the primary key record id.
	 *
	 * @param id the id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Sets the index number.
	 *
	 * @param indexNumber the new index number
	 */
	public void setIndexNumber(String indexNumber) {
		this.indexNumber = indexNumber;
	}

	
	/**
	 * Sets the issuer id.
	 *
	 * @param issuerID the new issuer id
	 */
	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}


	/**
	 * Sets the modulus.
	 *
	 * @param modulus the modulus
	 */
	public void setModulus(String modulus) {
		this.modulus = modulus;
	}

}
