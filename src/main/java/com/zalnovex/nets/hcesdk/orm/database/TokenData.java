package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;


import com.zalnovex.nets.hcesdk.model.Token;
import com.quamera.nofsdk.card.StringBuilderHelper;
import com.quamera.nofsdk.card.TextBuilder;

import java.util.Date;

/**
 * The database Table contains token data
 * 
 */
@DatabaseTable(tableName = "token")
public class TokenData  {
	
	/** Token ID. */
	public static final String TOKEN_ID = "tokenID";
	
	/** RecordId. */
	public static final String RECORD_ID = "id";
	
	/** Card ID. */
	public static final String CARD_ID = "cardOID";

	/** ISSUER_ID. */
	public static final String ISSUER_ID = "issuerID";
	
	/** Encrypted TLVs. */
	public static final String ENCRYPTED_TLVS = "encryptedTLVS";
	
	/** The Constant CREATED_DT. */
	public static final String CREATED_DT = "createDt";
	
	/** The Constant HASH. */
	public static final String HASH = "hash";
	
	/** The Constant SALT. */
	public static final String SALT = "salt";
	
	/**
	 * ORMLite assigns this on create. NOFTokenData has its own table, so its ids are counted
	 * separately.
	 */
	@DatabaseField(columnName = RECORD_ID, generatedId = true)
	private long id;
	
	@DatabaseField(columnName = ISSUER_ID)
	private String issuerID;
	
	@DatabaseField(columnName = CARD_ID)
	private String cardID;
	
	@DatabaseField(columnName=TOKEN_ID)
	private String tokenID;
	
	@DatabaseField(columnName=ENCRYPTED_TLVS)
	private String encryptedTLVs;

	/**
	 * DATE_STRING makes ORMLite store the Date as formatted text instead of a number.
	 */
	@DatabaseField(columnName = CREATED_DT, dataType = DataType.DATE_STRING)
	private Date createDT;
	
	@DatabaseField(columnName = HASH)
	private String hash;
	
	@DatabaseField(columnName = SALT)
	private String salt;
	
	/**
	 * Instantiates a new token data.
	 */
	public TokenData() {
		super();
		// Set to now; ORMLite replaces it with the stored value when it loads a row.
		createDT = new Date();
	}

	/**
	 * Gets the card id.
	 *
	 * @return the card id
	 */
	public String getCardID() {
		return cardID;
	}

	/**
	 * Gets the create dt.
	 *
	 * @return the create dt
	 */
	public Date getCreateDT() {
		return createDT;
	}

	/**
	 * Gets the encrypted tl vs.
	 *
	 * @return the encrypted tl vs
	 */
	public String getEncryptedTLVs() {
		return encryptedTLVs;
	}

	/**
	 * Gets the hash hex.
	 *
	 * @return the hash hex
	 */
	public String getHashHex() {
		return hash;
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
	 * Gets the issuer id.
	 *
	 * @return the issuer id
	 */
	public String getIssuerID() {
		return issuerID;
	}

	public String getSaltHex() {
		return salt;
	}
	
	/**
	 * Gets the token id.
	 *
	 * @return the token id
	 */
	public String getTokenID() {
		return tokenID;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// encryptedTLVs is passed through maskTLVString, so at most its first 8 chars appear in
		// the output.
		return (
				StringBuilderHelper.appendSeparated(
				StringBuilderHelper.appendSeparated(
				StringBuilderHelper.appendSeparated(
				TextBuilder.createBuilder("TokenData{id=").append(id).append(", issuerID='"), issuerID, '\'', ", cardID='"),
				cardID, '\'', ", tokenID='"), tokenID, '\'', ", encryptedTLVs='")
			.append(maskTLVString(encryptedTLVs)).append('\'')
			.append(", createDT=").append(createDT)
			.append(", salt=").append(salt)
			.append(", hash=")).append(hash).append('}').toString();
	}

	/**
	 * Mask tlv string.
	 *
	 * @param encryptedTLVs the encrypted t lv s
	 * @return the string
	 */
	public String maskTLVString(String encryptedTLVs){
		// A null value, or one of 9 chars or fewer, comes back unchanged. A 20-char value such as
		// "0123456789ABCDEFGHIJ" becomes "01234567...".
		String encryptedTLVs2 = encryptedTLVs;
		if (encryptedTLVs != null && encryptedTLVs.length() > 9)
			encryptedTLVs2 = encryptedTLVs.substring(0, 8) + "...";
		return encryptedTLVs2;
	}
	
	/**
	 * Sets the card id.
	 *
	 * @param cardID
	 *            the new card id
	 */
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}


	/**
	 * Sets the create dt.
	 *
	 * @param createDT
	 *            the new create dt
	 */
	public void setCreateDT(Date createDT) {
		this.createDT = createDT;
	}


	/**
	 * Sets the encrypted tl vs.
	 *
	 * @param encryptedTLVs
	 *            the new encrypted tl vs
	 */
	public void setEncryptedTLVs(String encryptedTLVs) {
		this.encryptedTLVs = encryptedTLVs;
	}

	/**
	 * Sets the hash hex.
	 *
	 * @param hash
	 *            the new hash hex
	 */
	public void setHashHex(String hash) {
		this.hash = hash;
	}


	/**
	 * Sets the primary key record id.
	 *
	 * @param id
	 *            the new id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Sets the issuer id.
	 *
	 * @param issuerID the new issuer id
	 */
	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}


	public void setSaltHex(String salt) {
		this.salt = salt;
	}


	/**
	 * Sets the token id.
	 *
	 * @param tokenID
	 *            the new token id
	 */
	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	
	/**
	 * Instantiates a new token data.
	 *
	 * @param token
	 *            the token
	 */
	public TokenData(final Token token) {
		super();
		// The token must not be null. Hash and salt are not set here and stay null until
		// setHashHex and setSaltHex are called.
		this.setIssuerID(token.getIssuerID());
		this.setCardID(token.getCardID());
		this.setTokenID(token.getTokenID());
		this.setEncryptedTLVs(token.getEncryptedTLV());
		this.createDT = new Date();
	}
	
	/** Salt length in byte. */
	public static final int SALT_BYTE_LENGTH = 16;


}
