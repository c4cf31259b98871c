package com.quamera.nofsdk.request;

/**
 * NOF SDK Debit.
 */
public class Debit extends CFABase {


	/**
	 * Instantiates a new debit.
	 *
	 * @param nofCardId
	 *            the nof card id
	 */
	public Debit(String nofCardId) {
		super(nofCardId);
		// Transaction type "00"; with TAG this is all that separates Debit from other CFABase
		// requests.
		txnType = "00";
		TAG = Debit.class.getName();
	}

	/**
	 * Instantiates a new debit.
	 *
	 * @param payloadElements
	 *            the payload elements
	 * @param testDt
	 *            the test dt
	 * @param testSerialNo
	 *            the test serial no
	 */
	public Debit(String payloadElements, String testDt, String testSerialNo) {
		super(payloadElements, testDt, testSerialNo);

		txnType = "00";
		TAG = Debit.class.getName();

	}



	@Override
	public void invoke(final StatusCallback callback) {
		super.invoke(callback);
	}

}
