package com.zalnovex.nets.hcesdk.model;

public class ReplenishKeyResponse {
}
