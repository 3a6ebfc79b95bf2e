/*
 * Read-only holder for one team, used for a game's home and away team and the home page's team
 * list; code is a short tag such as "LIO".
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A team: {"id":"t1","name":"Lions","code":"LIO","logo":"http://.../lio.png"}.
 */
public class NLSTeam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String code;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getLogo() {
        return logo;
    }
}
