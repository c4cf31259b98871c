package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The Table contains transaction data. 
 * 
 */
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 100 LINE
@DatabaseTable(tableName = "transaction")
public class TransactionData {
	
	/** ID. */
	public static final String ID = "ID";
	
	/** Terminal ID. */
	public static final String TERMINAL_ID = "terminalId";
	
	/** Token ID. */
	public static final String TOKEN_ID = "tokenID";
	
	/** ISSUER_ID. */
	public static final String ISSUER_ID = "issuerId";
	
	/** CARD_ID. */
	public static final String CARD_ID = "cardID";
	
	/** Amount. */
	public static final String AMOUNT = "amount";
	
	/** Currency Code. */
	public static final String CURRENCY_CODE = "currencyCode";
	
	/** Response Code. */
	public static final String RESPONSE_CODE = "responseCode";
	
	/** Date Time. */
	public static final String DATE_TIME = "dateTime";
	
	/** Trace Code. */
	public static final String STAN = "stan";
	
	/** Status. */
	public static final String STATUS = "status";
	
	/** UPLOADED. */
	public static final String UPLOADED_COLUMN = "uploaded";

	/** The Constant PENDING. */
	public static final int PENDING = 0;

	/** The Constant UPLOADED. */
	public static final int UPLOADED = 1;
	
	/** Approval Code. */
	public static final String APPROVAL_CODE = "approvalCode";
	
	/** masked pan. */
	public static final String MASKED_PAN = "maskPan";
	
	/** merchant name. */
	public static final String MERCHANT_NAME = "merchantName";
	
	/** merchant location. */
	public static final String MERCHANT_LOCATION = "merchantLocation";
	
	/** Loyalty Provider. */
	public static final String LOYALTY_PROVIDER = "loyaltyProvider";
	
	/** Redemption Amount. */
	public static final String REDEMPTION_AMT = "redemptionAmt";
	
	/** ATC Code. */
	public static final String ATC = "atc";
	
	/** UNPREDICTABLE NUMBER. */
	public static final String UNPREDICTABLE_NUMBER = "un";
	
	/** Cryptogram Information Data*/
	public static final String CRYPTOGRAM_INFO_DATA = "cid";
	
	/** CRYPTOGRAM. */
	public static final String CRYPTOGRAM = "cryptogram";
	
	/**
	 * ORMLite assigns this on create. NofTransactionData reuses every column declared here in its
	 * own table.
	 */
	@DatabaseField(columnName = ID, generatedId = true)
	private long id;
	
	@DatabaseField(columnName = TERMINAL_ID)
	private String terminalID;
	
	/**
	 * Same column name as TokenData.TOKEN_ID, but nothing here links the two tables.
	 */
	@DatabaseField(columnName = TOKEN_ID)
	private String tokenID;
	
	/**
	 * The column here is issuerId, which differs in case from TokenData's issuerID. Use this
	 * class's constants when querying this table.
	 */
	@DatabaseField(columnName = ISSUER_ID)
	private String issuerID;
	
	@DatabaseField(columnName = CARD_ID)
	private String cardID;
	
	/**
	 * Stored as a whole long with no scale; whoever fills it sets the unit. It defaults to 0.
	 */
	@DatabaseField(columnName = AMOUNT)
	private long amount;

	@DatabaseField(columnName = CURRENCY_CODE)
	private String currencyCode;
	
	@DatabaseField(columnName = RESPONSE_CODE)
	private String responseCode;

	/**
	 * Kept as a raw String with no parsing. Sorting on this column therefore follows text order,
	 * not time order.
	 */
	@DatabaseField(columnName = DATE_TIME)
	private String dateTime;
	
	@DatabaseField(columnName = STAN)
	private String stan;
	
	/**
	 * Holds PENDING (0) or UPLOADED (1). A new object starts at 0, so a row stays PENDING until
	 * setUploaded(UPLOADED) is called.
	 */
	@DatabaseField(columnName = UPLOADED_COLUMN)
	private int uploaded;

	/**
	 * Free-form text, kept apart from the uploaded flag.
	 */
	@DatabaseField(columnName = STATUS)
	private String status;

	@DatabaseField(columnName = APPROVAL_CODE)
	private String approvalCode;
	
	@DatabaseField(columnName = MASKED_PAN)
	private String maskedPan;
	
	@DatabaseField(columnName = MERCHANT_NAME)
	private String merchantName;
	
	@DatabaseField(columnName = MERCHANT_LOCATION)
	private String merchantLocation;
	
	@DatabaseField(columnName = LOYALTY_PROVIDER)
	private String loyaltyProvider;
	
	/**
	 * Defaults to 0 when no redemption is set, the same as amount.
	 */
	@DatabaseField(columnName = REDEMPTION_AMT)
	private long redemptionAmt;
	
	/**
	 * ATC, unpredictable number, CID and cryptogram are stored exactly as given; this class checks
	 * neither length nor encoding.
	 */
	@DatabaseField(columnName = ATC)
	private String atc;
	
	@DatabaseField(columnName = UNPREDICTABLE_NUMBER)
	private String unpredictableNumber;
	
	@DatabaseField(columnName = CRYPTOGRAM_INFO_DATA)
	private String cryptogramInformationData;
	
	@DatabaseField(columnName = CRYPTOGRAM)
	private String cryptogram;
	
	/**
	 * Gets the amount.
	 *
	 * @return the amount
	 */
	public long getAmount() {
		// Returns 0 both for a zero amount and for an amount that was never set.
		return amount;
	}

	/**
	 * Gets the approval code.
	 *
	 * @return the approval code
	 */
	public String getApprovalCode() {
		return approvalCode;
	}

	/**
	 * Gets the atc.
	 *
	 * @return the atc
	 */
	public String getAtc() {
		return atc;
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
	 * Gets the cryptogram.
	 *
	 * @return the cryptogram
	 */
	public String getCryptogram() {
		return cryptogram;
	}
	
	/**
	 * Gets the cryptogram information data.
	 *
	 * @return the cryptogram information data
	 */
	public String getCryptogramInformationData() {
		return cryptogramInformationData;
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Gets the date time.
	 *
	 * @return the date time
	 */
	public String getDateTime() {
		return dateTime;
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

	/**
	 * Gets the loyalty provider.
	 *
	 * @return the loyalty provider
	 */
	public String getLoyaltyProvider() {
		return loyaltyProvider;
	}



	/**
	 * Gets the masked pan.
	 *
	 * @return the masked pan
	 */
	public String getMaskedPan() {
		return maskedPan;
	}

	/**
	 * Gets the merchant location.
	 *
	 * @return the merchant location
	 */
	public String getMerchantLocation() {
		return merchantLocation;
	}

	/**
	 * Gets the merchant name.
	 *
	 * @return the merchant name
	 */
	public String getMerchantName() {
		return merchantName;
	}


	
	/**
	 * Gets the redemption amt.
	 *
	 * @return the redemption amt
	 */
	public long getRedemptionAmt() {
		return redemptionAmt;
	}

	/**
	 * Gets the response code.
	 *
	 * @return the response code
	 */
	public String getResponseCode() {
		return responseCode;
	}

	/**
	 * Gets the stan.
	 *
	 * @return the stan
	 */
	public String getStan() {
		return stan;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Gets the terminal id.
	 *
	 * @return the terminal id
	 */
	public String getTerminalID() {
		return terminalID;
	}

	/**
	 * Gets the token id.
	 *
	 * @return the token id
	 */
	public String getTokenID() {
		return tokenID;
	}

	/**
	 * Gets the unpredictable number.
	 *
	 * @return the unpredictable number
	 */
	public String getUnpredictableNumber() {
		return unpredictableNumber;
	}

	/**
	 * Gets the uploaded.
	 *
	 * @return the uploaded
	 */
	public int getUploaded() {
		// Returns PENDING for a row that was never marked.
		return uploaded;
	}

	
	/**
	 * Sets the amount.
	 *
	 * @param amount
	 *            the new amount
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	/**
	 * Sets the approval code.
	 *
	 * @param approvalCode
	 *            the new approval code
	 */
	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	/**
	 * Sets the atc.
	 *
	 * @param atc
	 *            the new atc
	 */
	public void setAtc(String atc) {
		this.atc = atc;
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
	 * Sets the cryptogram.
	 *
	 * @param cryptogram
	 *            the new cryptogram
	 */
	public void setCryptogram(String cryptogram) {
		this.cryptogram = cryptogram;
	}
	
	/**
	 * Sets the cryptogram information data.
	 *
	 * @param cryptogramInformationData
	 *            the cryptogram information data
	 */
	public void setCryptogramInformationData(
			String cryptogramInformationData) {
		this.cryptogramInformationData = cryptogramInformationData;
	}
	

	/**
	 * Sets the currency code.
	 *
	 * @param currencyCode
	 *            the new currency code
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}


	/**
	 * Sets the date time.
	 *
	 * @param dateTime
	 *            the new date time
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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


	/**
	 * Sets the loyalty provider.
	 *
	 * @param loyaltyProvider
	 *            the new loyalty provider
	 */
	public void setLoyaltyProvider(String loyaltyProvider) {
		this.loyaltyProvider = loyaltyProvider;
	}
	

	/**
	 * Sets the masked pan.
	 *
	 * @param maskedPan
	 *            the new masked pan
	 */
	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	/**
	 * Sets the merchant location.
	 *
	 * @param merchantLocation
	 *            the new merchant location
	 */
	public void setMerchantLocation(String merchantLocation) {
		this.merchantLocation = merchantLocation;
	}

	/**
	 * Sets the merchant name.
	 *
	 * @param merchantName
	 *            the new merchant name
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}


	/**
	 * Sets the redemption amt.
	 *
	 * @param redemptionAmt
	 *            the new redemption amt
	 */
	public void setRedemptionAmt(long redemptionAmt) {
		this.redemptionAmt = redemptionAmt;
	}


	/**
	 * Sets the response code.
	 *
	 * @param responseCode
	 *            the new response code
	 */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * Sets the stan.
	 *
	 * @param stan
	 *            the new stan
	 */
	public void setStan(String stan) {
		this.stan = stan;
	}

	/**
	 * Sets the status.
	 *
	 * @param status
	 *            the new status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets the terminal id.
	 *
	 * @param terminalID
	 *            the new terminal id
	 */
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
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
	 * Sets the unpredictable number.
	 *
	 * @param unpredictableNumber
	 *            the new unpredictable number
	 */
	public void setUnpredictableNumber(String unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}


	/**
	 * Sets the uploaded.
	 *
	 * @param uploaded
	 *            the new uploaded
	 */
	public void setUploaded(int uploaded) {
		// There is no range check. Callers should pass PENDING or UPLOADED; any other int is
		// stored as it is.
		this.uploaded = uploaded;
	}
	
}
