/*
 * Subclass of TopupException, so handlers that catch TopupException also receive it, while callers
 * can still catch network failures on their own.
 */
package com.renretia.unified.nets.entities.topup;

public class TopupNetworkException extends TopupException {
	private static final long serialVersionUID = -4133907920089245801L;

	public TopupNetworkException(String message) {
        super(message);
    }
	
	public TopupNetworkException(Throwable cause) {
        super(cause);
    }

    public TopupNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
    

	public TopupNetworkException() {
		
	}
	

}
