package com.zalnovex.nets.hcesdk.orm.database;

public class SystemParamData {
}
