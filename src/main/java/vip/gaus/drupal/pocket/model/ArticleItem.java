/*
 * Read-only article view used as a slide: identity, publish time, text fields, links, count and
 * status, plus an Article looked up by position.
 */
package vip.gaus.drupal.pocket.model;

import vip.gaus.drupal.pocket.db.entity.Article;

public interface ArticleItem extends Slide {
    long getPublishedTime();

    long getId();

    Article getArticle(int position);

    String getTitle();

    int getCount();

    int getStatus();

    String getDescription();

    String getUrl();

    String getImageUrl();

    String getAuthor();

    String getContent();

    String getLink();

    /** The stored date (see DateFormatter). */
    String getDate();
}
