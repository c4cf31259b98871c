package com.zalnovex.netspay.model;

public class MerchantInfo {
}
