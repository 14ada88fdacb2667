package com.dortenor.tapandgo.simcard.model;

/**
 * One CRS entry: the applet AID, the second byte of its lifecycle state ("01" activated) and its
 * selection priority.
 */
public class Card {
    private String aid;
    private String activeState;
    private Integer selectionPriority;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }

    public void setSelectionPriority(Integer selectionPriority) {
        this.selectionPriority = selectionPriority;
    }
}
