package com.lanvalin.art.UI.PhotoTransform.Model;

/**
 * One row of AdapterAction: a photo and the name shown below it.
 */
public class ModelAction {
    private String name;
    private String photo;

    public ModelAction(String name, String photo) {
        this.name = name;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
