package com.lanvalin.art.Model;

/**
 * An image document of the "images" collection: an id, a name and a photo, as a theme has.
 */
public class ModelTemplateImage extends Model_template_images_data {
}
