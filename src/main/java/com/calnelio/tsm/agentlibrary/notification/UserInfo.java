package com.calnelio.tsm.agentlibrary.notification;

import java.net.URI;

/**
 * What the server asks to show the user: a title, a text, the applet instance and service it is
 * about, and a logo.
 */
public class UserInfo {

    private String title;
    private String text;
    private String instanceAID;
    private String soID;
    private URI logoURI;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setInstanceAID(String instanceAID) {
        this.instanceAID = instanceAID;
    }

    public void setSoID(String soID) {
        this.soID = soID;
    }

    public void setLogoURI(URI logoURI) {
        this.logoURI = logoURI;
    }

    public boolean isEmpty() {
        return title == null && text == null && instanceAID == null && soID == null && logoURI == null;
    }

    @Override
    public String toString() {
        return "title=" + title + ", text=" + text + ", instanceAID=" + instanceAID + ", soID=" + soID
                + ", logo=" + logoURI;
    }
}
