package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.table.DatabaseTable;

import com.zalnovex.netspay.notification.NOFSalesNotification;

/**
 * The Class NofTransactionData holds Transaction data obtained from a NOFSalesNotification.
 * 
 */
@DatabaseTable(tableName = "nofTransaction")
public class NofTransactionData extends TransactionData {

	/**
	 * ORMLite needs this no-arg constructor to build objects from rows it reads from
	 * nofTransaction.
	 */
	public NofTransactionData() {
		// empty constructor for ORMLITE

	}

	/**
	 * Instantiates a new nof transaction data.
	 *
	 * @param notification the notification
	 */
	public NofTransactionData(NOFSalesNotification notification) {

		// A null notification gives an empty row. Only ATC, card ID and issuer ID are ever copied
		// here; all other columns keep their defaults.
		if (notification != null) {
			setAtc(notification.getATC());
			setCardID(notification.getCardID());
			setIssuerID(notification.getIssuerID());
		}
	}

}
