package com.zalnovex.netspay.notification;

/**
 * A sales or reversal notification for a card-on-file card (message types nofSalesNotify and
 * nofReversalNotify). Same fields as SalesNotification; the own type sends it down the NOF update
 * path (PushNotification.salesNotification).
 */
public class NOFSalesNotification extends SalesNotification {
}
