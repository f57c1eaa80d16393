/*
 * Merges incoming articles, notes, documentation and commands into the app database through the
 * DAOs reached from AppController, inserting unmatched items and updating matched ones. Each
 * single-item method returns a status code: 201 after an insert, 202 after an update, 203 when an
 * exception was caught and logged, and, for articles only, 205 when the stored match is titled
 * DELETED. The list methods call the single-item method once per element and return only the last
 * element's code. Before saving, articles and notes resolve a category by name, creating it when
 * absent, and copy its positive id into the entity.
 */
package vip.gaus.drupal.pocket;

import static vip.gaus.drupal.pocket.util.CommonUtils.isBlank;

import android.app.Application;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Category;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.web.DateFormatter;

@SuppressWarnings({"unused"})
public class EntitySaver {
    // Volatile is required for the double-checked locking in getInstance, so another thread never
    // reads a half-built instance.
    private static volatile EntitySaver instance;
    private final AppController appController;

    private EntitySaver(Application app) {
        // The cast throws ClassCastException if the Application passed in is not an AppController.
        appController = (AppController) app;
    }

    // Only the first caller's Application is kept; arguments of later calls are ignored.
    public static EntitySaver getInstance(Application app) {
        if (instance == null) {
            synchronized (EntitySaver.class) {
                if (instance == null) instance = new EntitySaver(app);
            }
        }
        return instance;
    }

    // Returns null for a blank name, otherwise the stored category for the trimmed name. For
    // example, " Java " and "Java" resolve to the same row, and a second call never inserts a
    // duplicate.
    private Category findOrCreateCategory(String categoryName) {
        if (isBlank(categoryName)) return null;
        categoryName = categoryName.trim();
        Category category = appController.getDatabase().categoryDao().findByName(categoryName);
        if (category == null) {
            category = new Category();
            category.setName(categoryName);
            appController.getDatabase().categoryDao().insert(category);
            // Reading the row back after the insert gives callers the category id the database
            // holds.
            category = appController.getDatabase().categoryDao().findByName(categoryName);
        }
        return category;
    }

    // Matches an existing article by trimmed author name, so a blank author always leads to an
    // insert. The category is resolved from the article's url string.
    public int downloadArticle(Feed service, Article article) {
        try {
            // handle category
            Category category = findOrCreateCategory(article.getUrl());
            // Only a positive category id that differs from the current value replaces changed; a
            // null or zero-id category leaves it as it was.
            if (category != null && category.getCategoryId() > 0 && category.getCategoryId() != article.getChanged()) {
                article.setChanged(category.getCategoryId());
            }
            // set service and category null
            article.setFeedUrl(null);
            article.setCategoryName(null);
            // handle article
            String biography = article.getAuthorName();
            Article existing = null;
            if (!isBlank(biography)) {
                biography = biography.trim();
                existing = appController.getDatabase().articleDao().findByAuthorName(biography);
            }
            if (existing == null) {
                // The node id is assigned only to articles whose id is 0. A feed id of 0 or less
                // falls back to 1: feed id 7 gives node id 7, feed id 0 gives 1.
                if (article.getId() == 0)
                    article.setNodeId(service.getFeedId() > 0 ? service.getFeedId() : 1);
                appController.getDatabase().articleDao().insert(article);
                return 201;
            } else {
                boolean DELETED = false;
                String alias = existing.getTitle();
                if (!isBlank(alias)) {
                    alias = alias.trim();
                    // The stored title is trimmed first, so " DELETED " also counts. Such a row is
                    // never updated, and the method returns 205.
                    DELETED = alias.equals("DELETED");
                }
                if (!DELETED) {
                    // Each field goes into its own column: alias (title), summary (body), title
                    // (link), path (imageUrl).
                    existing.setChanged(article.getChanged());
                    existing.setAlias(article.getImageUrl());
                    existing.setTextColorHex(article.getTitle());
                    existing.setTitle(article.getContent());
                    existing.setPath(article.getPath());
                    // Only the five fields set above change; every other stored column, including
                    // the id, keeps its value.
                    appController.getDatabase().articleDao().update(existing);
                    return 202;
                } else {
                    //already deleted
                    return 205;
                }
            }
        } catch (Exception ex) {
            Logger.onError(ex);
            // Any failure in lookup, insert or update ends here, so callers see 203 rather than an
            // exception.
            return 203;
        }
    }

    // Returns the last article's code, so earlier failures are hidden. For three articles giving
    // 203, 202 and 201, the result is 201; an empty list gives 203. A null service reaches
    // downloadArticle and fails there only for a new article with id 0, which then reports 203.
    public int downloadArticles(Feed service, List<Article> articles) {
        int result = 203;
        try {
            for (Article article : articles) {
                result = downloadArticle(service, article);
            }
            // The feed row is refreshed even when the list was empty. Its update interval is read
            // back from feedDao, and logoUrl receives the current time from DateFormatter.now().
            if (service != null && service.getFeedId() > 0) {
                service.setUpdateInterval(appController.getDatabase().feedDao().getUpdateInterval(service.getFeedId()));
                service.setLogoUrl(DateFormatter.now());
                appController.getDatabase().feedDao().update(service);
            }
            return result;
        } catch (Exception ex) {
            Logger.onError(ex);
            // If the loop itself throws, for example on a null list, the feed is not updated and
            // the last completed code, or 203, is returned.
            return result;
        }
    }

    // A note is matched by id, not by content, and its category id goes into sortOrder under the
    // same rule as for articles.
    public int saveNote(Book service, Note note) {
        try {
            // handle category
            Category category = findOrCreateCategory(note.getCategoryName());
            if (category != null && category.getCategoryId() > 0 && category.getCategoryId() != note.getSortOrder()) {
                note.setSortOrder(category.getCategoryId());
            }

            // This null is stored only on insert; the update branch leaves the stored textColorHex
            // alone.
            note.setTextColorHex((String) null);
            // handle note
            long id = note.getId();
            Note existing = null;
            // An id of 0 or less skips the lookup, so such notes are always inserted.
            if (id > 0) {
                existing = appController.getDatabase().noteDao().findById(id);
            }
            if (existing == null) {
                // Timestamps below 2 are clamped to 1: 0 or -5 become 1, while 2 and above stay
                // unchanged.
                if (note.getTimestamp() < 2)
                    note.setTimestamp(1);
                appController.getDatabase().noteDao().insert(note);
                return 201;
            } else {
                // Only sortOrder, summary and link are copied onto the stored note; a blank
                // incoming summary overwrites a stored one.
                existing.setSortOrder(note.getSortOrder());
                existing.setSummary(note.getSummary());
                existing.setLink(note.getLink());
                appController.getDatabase().noteDao().update(existing);
                return 202;
            }
        } catch (Exception ex) {
            Logger.onError(ex);
            return 203;
        }
    }

    // The lookup runs for every id, including 0, so an id missing from the table leads to an
    // insert.
    public int saveDocumentation(Documentation documentation) {
        try {
            // handle documentation
            long id = documentation.getId();
            Documentation existing;
            existing = appController.getDatabase().documentationDao().findById(id);
            if (existing == null) {
                appController.getDatabase().documentationDao().insert(documentation);
                return 201;
            } else {
                // A blank incoming summary or link keeps the stored value, but the date is always
                // overwritten, even with null.
                if (!isBlank(documentation.getSummary())) {
                    existing.setSummary(documentation.getSummary());
                }
                if (!isBlank(documentation.getLink())) {
                    existing.setLink(documentation.getLink());
                }
                existing.setTextColorHex(documentation.getRawDate());
                appController.getDatabase().documentationDao().update(existing);
                return 202;
            }
        } catch (Exception ex) {
            Logger.onError(ex);
            return 203;
        }
    }

    // Returns only the last documentation's code; an empty list or a failing loop gives 203.
    public int saveDocumentations(List<Documentation> documentations) {
        int result = 203;
        try {
            for (Documentation documentation : documentations) {
                result = saveDocumentation(documentation);
            }
            return result;
        } catch (Exception ex) {
            Logger.onError(ex);
            return result;
        }
    }

    // Commands are matched by id in the same way as documentation, and return 201, 202 or 203
    // under the same rules.
    public int saveCommand(Command command) {
        try {
            // handle command
            long id = command.getId();
            Command existing;
            existing = appController.getDatabase().commandDao().findById(id);
            if (existing == null) {
                appController.getDatabase().commandDao().insert(command);
                return 201;
            } else {
                // Same merge rule as documentation: blank tooltip or icon keeps the stored value;
                // the date is always replaced.
                if (!isBlank(command.getTooltip())) {
                    existing.setTooltip(command.getTooltip());
                }
                if (!isBlank(command.getIcon())) {
                    existing.setIcon(command.getIcon());
                }
                existing.setTextColorHex(command.getRawDate());
                appController.getDatabase().commandDao().update(existing);
                return 202;
            }
        } catch (Exception ex) {
            Logger.onError(ex);
            return 203;
        }
    }

    // Saves each command in order and returns the code of the last one; an empty list returns 203.
    public int downloadCommands(List<Command> commands) {
        int result = 203;
        try {
            for (Command command : commands) {
                result = saveCommand(command);
            }
            return result;
        } catch (Exception ex) {
            Logger.onError(ex);
            return result;
        }
    }
}
