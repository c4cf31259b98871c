/*
 * Checked exception for top-up failures, offering the usual message and cause constructors of
 * Exception.
 */
package com.renretia.unified.nets.entities.topup;

public class TopupException extends Exception {
	private static final long serialVersionUID = -7668096671312615743L;

	public TopupException(String message) {
        super(message);
    }
	
	public TopupException(Throwable cause) {
        super(cause);
    }

    public TopupException(String message, Throwable cause) {
        super(message, cause);
    }

	public TopupException() {
	}
}
