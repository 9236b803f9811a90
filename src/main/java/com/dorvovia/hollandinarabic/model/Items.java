/*
 * Holds one article's id, title, thumbnail, date, category and body as strings; the constructor
 * sets them all, and afterwards only the id can be changed.
 */
package com.dorvovia.hollandinarabic.model;

public class Items {

    private String Id;
    private String  Titre;
    private String  Thumbnails;
    private String  Date;
    private String  Cat;
    private String  Body;

    /**
     * Arguments are stored by position, so category ends up in Cat; nothing is checked, so any
     * field may hold null.
     */
    public Items(String id, String titre, String thumbnails, String date, String category, String body) {

        this.Id=id;
        this.Titre = titre;
        this.Thumbnails = thumbnails;
        this.Date = date;
        this.Cat = category;
        this.Body = body;
    }

    public String getCat() {
        return Cat;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitre() {
        return Titre;
    }

    public String getThumbnails() {
        return Thumbnails;
    }

    public String getDate() {
        return Date;
    }

    public String getBody() {
        return Body;
    }

}
