package com.quamera.nofsdk.request;

/**
 * Request with transaction type "81"; invoke only delegates to CFABase, so txnType and TAG are all
 * that set it apart.
 */
public class CheckFundAvailability extends CFABase {
	/**
	 * Instantiates a new check fund availability.
	 *
	 * @param nofCardId the nof card id
	 */
	public CheckFundAvailability(String nofCardId) {
		super(nofCardId);
		txnType = "81";
		TAG = CheckFundAvailability.class.getName();
	}
	/**
	 * Instantiates a new check fund availability.
	 *
	 * @param payloadElements the payload elements
	 * @param testDt the test dt
	 * @param testSerialNo the test serial no
	 */
	public CheckFundAvailability(String payloadElements, String testDt, String testSerialNo) {
		super(payloadElements, testDt, testSerialNo);
		txnType = "81";
		TAG = CheckFundAvailability.class.getName();
	}


	@Override
	public void invoke(final StatusCallback callback){
		super.invoke(callback);
	}

}
