package com.zalnovex.netspay.model;

public class GenerateActivationResponse {
}
