/*
 * Holds the header fields that the API gateway messages share, all as plain strings, read and
 * written through getters and setters. Gson maps each field to JSON under its field name.
 * Subclasses reuse these fields and build their own text on top of the toString here, which lists
 * every field in declaration order, from message_type to table_data.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.quamera.nofsdk.card.StringBuilderHelper;
import com.quamera.nofsdk.card.TextBuilder;

public class ApiGatewayMessageBase
{
    /**
     * Every field is a String and stays null until a setter or Gson fills it. Nothing here checks
     * the format of dates, times, references or codes, so callers get back exactly what was
     * stored.
     */
    private String message_type;
    private String condition_code;
    private String transaction_time;
    private String transaction_date;
    private String retrieval_ref;
    private String posting_date;
    private String host_tid;
    private String host_mid;
    private String uuid;
    /**
     * Gson reads and writes this field under the exact key "SDK_counter", even when the Gson
     * instance applies a field naming policy that would rename the other, unannotated fields.
     */
    @SerializedName("SDK_counter")
    private String SDK_counter;
    private String stan;
    private String table_data;

    public String getCondition_code() {
        return condition_code;
    }

    public String getHost_mid() {
        return host_mid;
    }

    public String getHost_tid() {
        return host_tid;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getPosting_date() {
        return posting_date;
    }

    public String getRetrieval_ref() {
        return retrieval_ref;
    }

    public String getSDK_counter() {
        return SDK_counter;
    }

    public String getStan() {
        return stan;
    }

    public String getTable_data() {
        return table_data;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransaction_time() {
        return transaction_time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCondition_code(String condition_code) {
        this.condition_code = condition_code;
    }

    public void setHost_mid(String host_mid) {
        this.host_mid = host_mid;
    }

    public void setHost_tid(String host_tid) {
        this.host_tid = host_tid;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setPosting_date(String posting_date) {
        this.posting_date = posting_date;
    }

    public void setRetrieval_ref(String retrieval_ref) {
        this.retrieval_ref = retrieval_ref;
    }

    public void setSDK_counter(String SDK_counter) {
        this.SDK_counter = SDK_counter;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTable_data(String table_data) {
        this.table_data = table_data;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public void setTransaction_time(String transaction_time) {
        this.transaction_time = transaction_time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Subclasses call this and place the result before or after their own text, so changing the
     * layout here changes their log output too.
     */
    @Override
    public String toString() {
        // The text is built as a chain. The builder starts with the class name and the first
        // label. Each appendSeparated call then takes one field value, the quote that closes it
        // and the label that opens the next field, and hands the builder on to the next call.
        StringBuilder builder = TextBuilder.createBuilder("ApiGatewayMessageBase{message_type='");
        builder = StringBuilderHelper.appendSeparated(builder, message_type, '\'', ", condition_code='");
        builder = StringBuilderHelper.appendSeparated(builder, condition_code, '\'', ", transaction_time='");
        builder = StringBuilderHelper.appendSeparated(builder, transaction_time, '\'', ", transaction_date='");
        builder = StringBuilderHelper.appendSeparated(builder, transaction_date, '\'', ", retrieval_ref='");
        builder = StringBuilderHelper.appendSeparated(builder, retrieval_ref, '\'', ", posting_date='");
        builder = StringBuilderHelper.appendSeparated(builder, posting_date, '\'', ", host_tid='");
        builder = StringBuilderHelper.appendSeparated(builder, host_tid, '\'', ", host_mid='");
        builder = StringBuilderHelper.appendSeparated(builder, host_mid, '\'', ", uuid='");
        builder = StringBuilderHelper.appendSeparated(builder, uuid, '\'', ", SDK_counter='");
        builder = StringBuilderHelper.appendSeparated(builder, SDK_counter, '\'', ", stan='");
        builder = StringBuilderHelper.appendSeparated(builder, stan, '\'', ", table_data='");
        // table_data is last and has no following label, so its closing quote and the brace are
        // appended directly. A null value shows as the word null, because StringBuilder.append
        // prints a null String that way.
        return builder.append(table_data).append('\'')
                .append('}').toString();
    }
}
