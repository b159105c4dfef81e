/*
 * Mutable holder for one stored comment: CommentDatabase fills the id from the food item number,
 * along with the comment text and a rating.
 */
package de.oblera.hifmco.food;

public class Comment {

    private Integer id;
    private Integer rating;
    private String text;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getText() {
        return text;
    }
}
