/*
 * A serializable section record with a name and a type; getName returns the stored name passed
 * through AdapterRegistry.INSTANCE.resolve, while toString shows the raw stored name.
 */
package com.garlavo.notification.bean;

import com.garlavo.common.AdapterRegistry;

import java.io.Serializable;

public class Section implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return AdapterRegistry.INSTANCE.resolve(name);
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Section{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
