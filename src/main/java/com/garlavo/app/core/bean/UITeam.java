/*
 * A serializable side of a game. The score is text, so an empty or non-numeric score fails nothing
 * here. All three fields are null until set.
 */
package com.garlavo.app.core.bean;

import java.io.Serializable;

/**
 * One side of a game, with its score.
 */
public class UITeam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private String score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
