/*
 * A carousel lead of row type 0. HomeConverter always sets its kind, title, image and link, and
 * the kind tells which of game, program or link is meaningful.
 */
package com.garlavo.app.core.bean;

/**
 * One lead of the home carousel: a game, a program or a link, with its image.
 */
public class UIDynamicLead extends UIEntry.SimpleEntry {

    private static final long serialVersionUID = 1L;

    /**
     * HomeConverter picks this from the source type, and any type it does not know becomes
     * TYPE_LINK.
     */
    public enum DynamicLeadType {
        TYPE_GAME, TYPE_PROGRAM, TYPE_LINK
    }

    private DynamicLeadType dynamicLeadType;
    private String title;
    private String primaryImage;
    private String link;
    /**
     * Null unless the kind is TYPE_GAME and the source had a game. program follows the same rule
     * for TYPE_PROGRAM.
     */
    private UIGame game;
    private UIProgram program;

    public UIDynamicLead() {
        // Type 0 is the home lead type, the same code its parent row uses.
        super(0);
    }

    public DynamicLeadType getDynamicLeadType() {
        return dynamicLeadType;
    }

    public void setDynamicLeadType(DynamicLeadType dynamicLeadType) {
        this.dynamicLeadType = dynamicLeadType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public UIGame getGame() {
        return game;
    }

    public void setGame(UIGame game) {
        this.game = game;
    }

    public UIProgram getProgram() {
        return program;
    }

    public void setProgram(UIProgram program) {
        this.program = program;
    }
}
