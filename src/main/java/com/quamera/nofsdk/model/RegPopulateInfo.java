package com.quamera.nofsdk.model;

/**
 * Holder's details that prefill the registration page (nationality and identity number), sent with
 * the registration request as version 2.0.
 */
public class RegPopulateInfo {

    private final String nationality;
    private final String idNumber;

    public RegPopulateInfo(String nationality, String idNumber) {
        this.nationality = nationality;
        this.idNumber = idNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
