package com.lanvalin.art.Model;

/**
 * A category document of the "category" collection: an id, a name and a photo, as a theme has.
 */
public class Model_sub_category_template extends Model_template_images_data {
}
