/*
 * An ORMLite entity for the system_param table: each row maps one parameter name, the primary key,
 * to a string value. The constants give the column names for building queries, and only the value
 * can be changed after construction.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One named system parameter (key/value row) of the SDK database, see SystemParam.
 */
@DatabaseTable(tableName = "system_param")
public class SystemParamData {
    public static final String PARAMETER = "parameter";
    public static final String VALUE = "value";

    /**
     * id = true makes the name the row's key, so parameter names are unique in the table.
     */
    @DatabaseField(columnName = PARAMETER, id = true)
    private String parameter;

    @DatabaseField(columnName = VALUE)
    private String value;

    /** For ORMLite. */
    public SystemParamData() {
    }

    /**
     * Builds a row ready to store; the no-argument constructor above is the one ORMLite uses when
     * reading rows.
     */
    public SystemParamData(String parameter, String value) {
        this.parameter = parameter;
        this.value = value;
    }

    public String getParameter() {
        return parameter;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
