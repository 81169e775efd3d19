package com.lanvalin.art.Model;

import com.google.firebase.firestore.DocumentId;

/**
 * A category document of the "category" collection. Firestore fills it through its setters and puts the
 * document's id into id.
 */
public class Model_sub_category_template {
    @DocumentId
    private String id;
    private String name;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
