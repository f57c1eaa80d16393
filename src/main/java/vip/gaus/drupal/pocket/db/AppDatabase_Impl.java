/*
 * Implements the app's Room database on SQLite. When the file is first created it builds twelve
 * tables with their foreign keys and indices. On each open it turns on foreign-key enforcement,
 * prepares invalidation tracking and runs any registered callbacks. After a migration it reads
 * every table's real schema and refuses to open if any table differs from the expected columns,
 * keys and indices. DAO getters each create one instance per database object, passing this
 * database in. clearAllTables empties all tables in one transaction, deleting rows that reference
 * other tables first.
 */
package vip.gaus.drupal.pocket.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import vip.gaus.drupal.pocket.db.dao.ArticleDao;
import vip.gaus.drupal.pocket.db.dao.ArticleDaoImpl;
import vip.gaus.drupal.pocket.db.dao.AuthorDao;
import vip.gaus.drupal.pocket.db.dao.AuthorDaoImpl;
import vip.gaus.drupal.pocket.db.dao.BookDao;
import vip.gaus.drupal.pocket.db.dao.BookDaoImpl;
import vip.gaus.drupal.pocket.db.dao.CategoryDao;
import vip.gaus.drupal.pocket.db.dao.CategoryDaoImpl;
import vip.gaus.drupal.pocket.db.dao.ChannelDao;
import vip.gaus.drupal.pocket.db.dao.ChannelDaoImpl;
import vip.gaus.drupal.pocket.db.dao.CommandDao;
import vip.gaus.drupal.pocket.db.dao.DocumentationDao;
import vip.gaus.drupal.pocket.db.dao.FeedDao;
import vip.gaus.drupal.pocket.db.dao.FeedDaoImpl;
import vip.gaus.drupal.pocket.db.dao.MediaDao;
import vip.gaus.drupal.pocket.db.dao.MediaDaoImpl;
import vip.gaus.drupal.pocket.db.dao.NoteDao;
import vip.gaus.drupal.pocket.db.dao.NoteDaoImpl;
import vip.gaus.drupal.pocket.db.dao.NoteDao2;
import vip.gaus.drupal.pocket.db.dao.NoteDaoImpl2;
import vip.gaus.drupal.pocket.db.dao.PodcastDao;
import vip.gaus.drupal.pocket.db.dao.PodcastDaoImpl;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set at most once, by its getter, while holding the lock on
     * this database. volatile lets the getter's unlocked first read see an instance that another
     * thread has fully built and published.
     */
    private volatile FeedDao _feedDao;

    /**
     * Holds the CategoryDao that getAudioDao returns. It follows the same once-only, lock-guarded
     * initialisation as every DAO field here.
     */
    private volatile CategoryDao _audioDao;

    private volatile ArticleDao _articleDao;

    private volatile AuthorDao _authorDao;

    private volatile BookDao _bookDao;

    /**
     * Holds the NoteDao2 that getSubscriptionDao returns, filled with a NoteDaoImpl2.
     */
    private volatile NoteDao2 _subscriptionDao;

    /**
     * Holds the CommandDao that getPlaylistDao returns, filled with a DocumentationDao instance.
     */
    private volatile CommandDao _playlistDao;

    /**
     * Holds the NoteDao that getDownloadDao returns, filled with a NoteDaoImpl.
     */
    private volatile NoteDao _downloadDao;

    /**
     * Holds the MediaDao that getQueueDao returns.
     */
    private volatile MediaDao _queueDao;

    /**
     * Holds the ChannelDao that getPlaybackDao returns.
     */
    private volatile ChannelDao _playbackDao;

    /**
     * Holds the PodcastDao that getPodcastDao returns.
     */
    private volatile PodcastDao _categoryDao;

    /**
     * Builds the open helper in three steps: a RoomOpenHelper that wraps the delegate below, a
     * Configuration that carries the context, the database name and that callback, and finally the
     * helper made by the factory the configuration supplies. Table creation, validation and the
     * open hooks all run through the delegate methods defined inline here.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The integer given to the delegate is the schema version that RoomOpenHelper records and
        // compares on open. The two hash strings passed after the delegate are what it checks
        // against the row stored in room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Runs once, on an empty database, and creates each table and index. Parent tables
            // come before the tables that reference them: feeds before articles, authors before
            // books, books before documentations, commands and notes.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // feeds is the parent table for articles, media and podcasts, which all point to
                // it through their fid column. Its own id is AUTOINCREMENT, so SQLite never reuses
                // an id, even after rows are deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `name` TEXT, `description` TEXT, `picture` TEXT, `url` TEXT, `website` TEXT, `updated` TEXT, `type` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL, `excluded` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
                // categories has no foreign keys. The cid columns in articles and media are plain
                // integers, so the schema does not tie them to this table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `bookmark` INTEGER NOT NULL, `count` INTEGER NOT NULL, `excluded` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`rid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fid` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `fave` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `link` TEXT, `guid` TEXT, `feed` TEXT, `category` TEXT, `title` TEXT, `imageUrl` TEXT, `tCategory` TEXT, `date` TEXT, `body` TEXT, FOREIGN KEY(`fid`) REFERENCES `feeds`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // This is a non-unique index on the foreign-key column. It lets a lookup of one
                // feed's articles, and the cascade when a feed is deleted, find rows without
                // scanning the whole table.
                _db.execSQL("CREATE  INDEX `index_articles_fid` ON `articles` (`fid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `authors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `url` TEXT, `bookmark` INTEGER NOT NULL, `count` INTEGER NOT NULL, `queued` INTEGER NOT NULL, `excluded` INTEGER NOT NULL)");
                // books cascades from authors. Because documentations, commands and notes cascade
                // from books, deleting author 5 removes the books with aid 5 and then every row in
                // those three tables whose bid matches one of those books.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aid` INTEGER NOT NULL, `count` INTEGER NOT NULL, `branch` TEXT, `title` TEXT, `description` TEXT, `isbn` TEXT, `author` TEXT, `url` TEXT, `website` TEXT, FOREIGN KEY(`aid`) REFERENCES `authors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_books_aid` ON `books` (`aid`)");
                // documentations and commands have the same columns, except that commands adds
                // blurb. Both cascade from books.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `documentations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bid` INTEGER NOT NULL, `date` TEXT, `category` TEXT, `title` TEXT, `body` TEXT, `data` TEXT, FOREIGN KEY(`bid`) REFERENCES `books`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_documentations_bid` ON `documentations` (`bid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `commands` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bid` INTEGER NOT NULL, `date` TEXT, `category` TEXT, `title` TEXT, `body` TEXT, `data` TEXT, `blurb` TEXT, FOREIGN KEY(`bid`) REFERENCES `books`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_commands_bid` ON `commands` (`bid`)");
                // notes cascades from books like the two tables above and also stores a cid. That
                // cid is not declared as a foreign key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bid` INTEGER NOT NULL, `date` TEXT, `category` TEXT, `title` TEXT, `body` TEXT, `data` TEXT, `cid` INTEGER NOT NULL, FOREIGN KEY(`bid`) REFERENCES `books`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_notes_bid` ON `notes` (`bid`)");
                // media references feeds with ON DELETE NO ACTION. With enforcement on, deleting a
                // feed that media rows still point to fails when the statement ends, instead of
                // removing those rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fid` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `chid` INTEGER NOT NULL, `mid` TEXT, `type` TEXT, `title` TEXT, `description` TEXT, `data` TEXT, `feed` TEXT, `channelId` TEXT, `channelTitle` TEXT, `playlistId` TEXT, `publishedAt` TEXT, `duration` TEXT, `position` INTEGER NOT NULL, `fave` INTEGER NOT NULL, `archive` INTEGER NOT NULL, FOREIGN KEY(`fid`) REFERENCES `feeds`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                _db.execSQL("CREATE  INDEX `index_media_fid` ON `media` (`fid`)");
                // channels stands alone. The chid column in media is not declared as a foreign key
                // to this table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT, `channelTitle` TEXT)");
                // podcasts also uses NO ACTION toward feeds, so a feed must have no podcasts left
                // before it can be deleted while foreign keys are enforced.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `podcasts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fid` INTEGER NOT NULL, `filesize` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `position` INTEGER NOT NULL, `fave` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `feedName` TEXT, `file` TEXT, `guid` TEXT, `author` TEXT, `title` TEXT, `description` TEXT, `type` TEXT, `link` TEXT, `url` TEXT, `created` TEXT, `data` TEXT, FOREIGN KEY(`fid`) REFERENCES `feeds`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                _db.execSQL("CREATE  INDEX `index_podcasts_fid` ON `podcasts` (`fid`)");
                // tcategories declares its key in a separate PRIMARY KEY clause on tid with no
                // AUTOINCREMENT. It has no foreign keys in either direction.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tcategories` (`tid` INTEGER NOT NULL, `text` TEXT, `ar` TEXT, `zhcn` TEXT, `zhtw` TEXT, `de` TEXT, `fr` TEXT, `es` TEXT, `el` TEXT, `hi` TEXT, `in` TEXT, `it` TEXT, `ms` TEXT, `nl` TEXT, `ja` TEXT, `ko` TEXT, `ru` TEXT, `su` TEXT, `th` TEXT, PRIMARY KEY(`tid`))");
                // room_master_table holds the schema identity hash and is not one of the entity
                // tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, even after a recreate. The
                // same hash string is passed to RoomOpenHelper below, which compares the two on
                // every open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"88e3c0fb4fe090ea77399ebb74d2ef71\")");
            }

            // RoomOpenHelper calls this when it rebuilds the schema from scratch instead of
            // migrating, before it calls createAllTables. room_master_table is left in place, and
            // its row is overwritten by the INSERT OR REPLACE above.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `feeds`");
                _db.execSQL("DROP TABLE IF EXISTS `categories`");
                _db.execSQL("DROP TABLE IF EXISTS `articles`");
                _db.execSQL("DROP TABLE IF EXISTS `authors`");
                _db.execSQL("DROP TABLE IF EXISTS `books`");
                _db.execSQL("DROP TABLE IF EXISTS `documentations`");
                _db.execSQL("DROP TABLE IF EXISTS `commands`");
                _db.execSQL("DROP TABLE IF EXISTS `notes`");
                _db.execSQL("DROP TABLE IF EXISTS `media`");
                _db.execSQL("DROP TABLE IF EXISTS `channels`");
                _db.execSQL("DROP TABLE IF EXISTS `podcasts`");
                _db.execSQL("DROP TABLE IF EXISTS `tcategories`");
            }

            // Runs only after createAllTables has built a fresh database. It forwards the event to
            // each registered callback in the order they were added. mCallbacks is null when no
            // callback was registered.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after any creation or migration has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection on the database object first, so that the steps below and
                // any later database calls use this connection.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up invalidation tracking on this connection before user callbacks run, so
                // that it is ready by the time callbacks run.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // User onOpen callbacks run last, on a connection that already enforces foreign
                // keys.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Compares each table found in the database with the schema expected by its entity.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected columns for feeds. Column takes a name, a type, a not-null flag and a
                // primary-key position. For example, id is INTEGER, NOT NULL and position 1, while
                // language is nullable with position 0, meaning it is not part of the key. The map
                // capacity of 13 equals the column count.
                final HashMap<String, TableInfo.Column> _columnsFeeds = new HashMap<String, TableInfo.Column>(13);
                _columnsFeeds.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFeeds.put("language", new TableInfo.Column("language", "TEXT", false, 0));
                _columnsFeeds.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsFeeds.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsFeeds.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
                _columnsFeeds.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsFeeds.put("website", new TableInfo.Column("website", "TEXT", false, 0));
                _columnsFeeds.put("updated", new TableInfo.Column("updated", "TEXT", false, 0));
                _columnsFeeds.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsFeeds.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0));
                _columnsFeeds.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", true, 0));
                _columnsFeeds.put("excluded", new TableInfo.Column("excluded", "INTEGER", true, 0));
                _columnsFeeds.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                // feeds expects no foreign keys and no indices, so both expected sets are left
                // empty.
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeeds = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeeds = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeeds = new TableInfo("feeds", _columnsFeeds, _foreignKeysFeeds, _indicesFeeds);
                // TableInfo.read builds the same structure from what SQLite reports about the
                // actual table on this connection.
                final TableInfo _existingFeeds = TableInfo.read(_db, "feeds");
                // Any difference in name, columns, keys or indices stops the open with both
                // descriptions in the message. The app therefore never runs against a table that a
                // migration left in the wrong shape.
                if (! _infoFeeds.equals(_existingFeeds)) {
                    throw new IllegalStateException("Migration didn't properly handle feeds(vip.gaus.drupal.pocket.db.entity.Feed).\n"
                            + " Expected:\n" + _infoFeeds + "\n"
                            + " Found:\n" + _existingFeeds);
                }
                // categories is checked the same way, expecting 5 columns with id as the only key
                // column and no keys or indices.
                final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(5);
                _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCategories.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", true, 0));
                _columnsCategories.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                _columnsCategories.put("excluded", new TableInfo.Column("excluded", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
                final TableInfo _existingCategories = TableInfo.read(_db, "categories");
                if (! _infoCategories.equals(_existingCategories)) {
                    throw new IllegalStateException("Migration didn't properly handle categories(vip.gaus.drupal.pocket.db.entity.Category).\n"
                            + " Expected:\n" + _infoCategories + "\n"
                            + " Found:\n" + _existingCategories);
                }
                // articles expects 14 columns, with rid at primary-key position 1.
                final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(14);
                _columnsArticles.put("rid", new TableInfo.Column("rid", "INTEGER", true, 1));
                _columnsArticles.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0));
                _columnsArticles.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0));
                _columnsArticles.put("fave", new TableInfo.Column("fave", "INTEGER", true, 0));
                _columnsArticles.put("archive", new TableInfo.Column("archive", "INTEGER", true, 0));
                _columnsArticles.put("link", new TableInfo.Column("link", "TEXT", false, 0));
                _columnsArticles.put("guid", new TableInfo.Column("guid", "TEXT", false, 0));
                _columnsArticles.put("feed", new TableInfo.Column("feed", "TEXT", false, 0));
                _columnsArticles.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                _columnsArticles.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsArticles.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
                _columnsArticles.put("tCategory", new TableInfo.Column("tCategory", "TEXT", false, 0));
                _columnsArticles.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                _columnsArticles.put("body", new TableInfo.Column("body", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey takes the referenced table, the on-delete action, the on-update
                // action, the local columns and the referenced columns. For example, a migration
                // that rebuilt articles without ON DELETE CASCADE would be read back with
                // on-delete NO ACTION, the sets would differ, and the open would throw.
                _foreignKeysArticles.add(new TableInfo.ForeignKey("feeds", "CASCADE", "NO ACTION", Arrays.asList("fid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(1);
                // Index takes a name, a unique flag and the columns. false matches the plain,
                // non-unique CREATE INDEX used in createAllTables.
                _indicesArticles.add(new TableInfo.Index("index_articles_fid", false, Arrays.asList("fid")));
                final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
                final TableInfo _existingArticles = TableInfo.read(_db, "articles");
                if (! _infoArticles.equals(_existingArticles)) {
                    throw new IllegalStateException("Migration didn't properly handle articles(vip.gaus.drupal.pocket.db.entity.Article).\n"
                            + " Expected:\n" + _infoArticles + "\n"
                            + " Found:\n" + _existingArticles);
                }
                // authors expects 8 columns and no keys or indices, matching its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsAuthors = new HashMap<String, TableInfo.Column>(8);
                _columnsAuthors.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAuthors.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsAuthors.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsAuthors.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsAuthors.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", true, 0));
                _columnsAuthors.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                _columnsAuthors.put("queued", new TableInfo.Column("queued", "INTEGER", true, 0));
                _columnsAuthors.put("excluded", new TableInfo.Column("excluded", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAuthors = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAuthors = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAuthors = new TableInfo("authors", _columnsAuthors, _foreignKeysAuthors, _indicesAuthors);
                final TableInfo _existingAuthors = TableInfo.read(_db, "authors");
                if (! _infoAuthors.equals(_existingAuthors)) {
                    throw new IllegalStateException("Migration didn't properly handle authors(vip.gaus.drupal.pocket.db.entity.Author).\n"
                            + " Expected:\n" + _infoAuthors + "\n"
                            + " Found:\n" + _existingAuthors);
                }
                // books expects 10 columns, including the not-null aid used by its foreign key.
                final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(10);
                _columnsBooks.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBooks.put("aid", new TableInfo.Column("aid", "INTEGER", true, 0));
                _columnsBooks.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                _columnsBooks.put("branch", new TableInfo.Column("branch", "TEXT", false, 0));
                _columnsBooks.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsBooks.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsBooks.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0));
                _columnsBooks.put("author", new TableInfo.Column("author", "TEXT", false, 0));
                _columnsBooks.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsBooks.put("website", new TableInfo.Column("website", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(1);
                // Expects books.aid to point to authors.id with delete cascading and update NO
                // ACTION.
                _foreignKeysBooks.add(new TableInfo.ForeignKey("authors", "CASCADE", "NO ACTION", Arrays.asList("aid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(1);
                _indicesBooks.add(new TableInfo.Index("index_books_aid", false, Arrays.asList("aid")));
                final TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
                final TableInfo _existingBooks = TableInfo.read(_db, "books");
                if (! _infoBooks.equals(_existingBooks)) {
                    throw new IllegalStateException("Migration didn't properly handle books(vip.gaus.drupal.pocket.db.entity.Book).\n"
                            + " Expected:\n" + _infoBooks + "\n"
                            + " Found:\n" + _existingBooks);
                }
                // documentations expects 7 columns, with bid not null and all text columns
                // nullable.
                final HashMap<String, TableInfo.Column> _columnsDocumentations = new HashMap<String, TableInfo.Column>(7);
                _columnsDocumentations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDocumentations.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0));
                _columnsDocumentations.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                _columnsDocumentations.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                _columnsDocumentations.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsDocumentations.put("body", new TableInfo.Column("body", "TEXT", false, 0));
                _columnsDocumentations.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentations = new HashSet<TableInfo.ForeignKey>(1);
                // Expects the cascade from books on bid, the same as for commands and notes below.
                _foreignKeysDocumentations.add(new TableInfo.ForeignKey("books", "CASCADE", "NO ACTION", Arrays.asList("bid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDocumentations = new HashSet<TableInfo.Index>(1);
                _indicesDocumentations.add(new TableInfo.Index("index_documentations_bid", false, Arrays.asList("bid")));
                final TableInfo _infoDocumentations = new TableInfo("documentations", _columnsDocumentations, _foreignKeysDocumentations, _indicesDocumentations);
                final TableInfo _existingDocumentations = TableInfo.read(_db, "documentations");
                if (! _infoDocumentations.equals(_existingDocumentations)) {
                    throw new IllegalStateException("Migration didn't properly handle documentations(vip.gaus.drupal.pocket.db.entity.Documentation).\n"
                            + " Expected:\n" + _infoDocumentations + "\n"
                            + " Found:\n" + _existingDocumentations);
                }
                // commands expects 8 columns: the 7 from documentations plus blurb.
                final HashMap<String, TableInfo.Column> _columnsCommands = new HashMap<String, TableInfo.Column>(8);
                _columnsCommands.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCommands.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0));
                _columnsCommands.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                _columnsCommands.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                _columnsCommands.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsCommands.put("body", new TableInfo.Column("body", "TEXT", false, 0));
                _columnsCommands.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                _columnsCommands.put("blurb", new TableInfo.Column("blurb", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCommands = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysCommands.add(new TableInfo.ForeignKey("books", "CASCADE", "NO ACTION", Arrays.asList("bid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesCommands = new HashSet<TableInfo.Index>(1);
                _indicesCommands.add(new TableInfo.Index("index_commands_bid", false, Arrays.asList("bid")));
                final TableInfo _infoCommands = new TableInfo("commands", _columnsCommands, _foreignKeysCommands, _indicesCommands);
                final TableInfo _existingCommands = TableInfo.read(_db, "commands");
                if (! _infoCommands.equals(_existingCommands)) {
                    throw new IllegalStateException("Migration didn't properly handle commands(vip.gaus.drupal.pocket.db.entity.Command).\n"
                            + " Expected:\n" + _infoCommands + "\n"
                            + " Found:\n" + _existingCommands);
                }
                // notes expects 8 columns, with cid placed last and not null.
                final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(8);
                _columnsNotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNotes.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0));
                _columnsNotes.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                _columnsNotes.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                _columnsNotes.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNotes.put("body", new TableInfo.Column("body", "TEXT", false, 0));
                _columnsNotes.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                _columnsNotes.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotes = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysNotes.add(new TableInfo.ForeignKey("books", "CASCADE", "NO ACTION", Arrays.asList("bid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(1);
                _indicesNotes.add(new TableInfo.Index("index_notes_bid", false, Arrays.asList("bid")));
                final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);
                final TableInfo _existingNotes = TableInfo.read(_db, "notes");
                if (! _infoNotes.equals(_existingNotes)) {
                    throw new IllegalStateException("Migration didn't properly handle notes(vip.gaus.drupal.pocket.db.entity.Note).\n"
                            + " Expected:\n" + _infoNotes + "\n"
                            + " Found:\n" + _existingNotes);
                }
                // media expects 18 columns. fid, cid, chid, position, fave and archive are the
                // not-null integers.
                final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(18);
                _columnsMedia.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMedia.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0));
                _columnsMedia.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0));
                _columnsMedia.put("chid", new TableInfo.Column("chid", "INTEGER", true, 0));
                _columnsMedia.put("mid", new TableInfo.Column("mid", "TEXT", false, 0));
                _columnsMedia.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsMedia.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsMedia.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsMedia.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                _columnsMedia.put("feed", new TableInfo.Column("feed", "TEXT", false, 0));
                _columnsMedia.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0));
                _columnsMedia.put("channelTitle", new TableInfo.Column("channelTitle", "TEXT", false, 0));
                _columnsMedia.put("playlistId", new TableInfo.Column("playlistId", "TEXT", false, 0));
                _columnsMedia.put("publishedAt", new TableInfo.Column("publishedAt", "TEXT", false, 0));
                _columnsMedia.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
                _columnsMedia.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
                _columnsMedia.put("fave", new TableInfo.Column("fave", "INTEGER", true, 0));
                _columnsMedia.put("archive", new TableInfo.Column("archive", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<TableInfo.ForeignKey>(1);
                // media expects NO ACTION for both delete and update, unlike the cascading child
                // tables.
                _foreignKeysMedia.add(new TableInfo.ForeignKey("feeds", "NO ACTION", "NO ACTION", Arrays.asList("fid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(1);
                _indicesMedia.add(new TableInfo.Index("index_media_fid", false, Arrays.asList("fid")));
                final TableInfo _infoMedia = new TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
                final TableInfo _existingMedia = TableInfo.read(_db, "media");
                if (! _infoMedia.equals(_existingMedia)) {
                    throw new IllegalStateException("Migration didn't properly handle media(vip.gaus.drupal.pocket.db.entity.Media).\n"
                            + " Expected:\n" + _infoMedia + "\n"
                            + " Found:\n" + _existingMedia);
                }
                // channels expects 3 columns and no keys or indices.
                final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(3);
                _columnsChannels.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsChannels.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0));
                _columnsChannels.put("channelTitle", new TableInfo.Column("channelTitle", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChannels = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
                final TableInfo _existingChannels = TableInfo.read(_db, "channels");
                if (! _infoChannels.equals(_existingChannels)) {
                    throw new IllegalStateException("Migration didn't properly handle channels(vip.gaus.drupal.pocket.db.entity.Channel).\n"
                            + " Expected:\n" + _infoChannels + "\n"
                            + " Found:\n" + _existingChannels);
                }
                // podcasts expects 19 columns. Here duration is an INTEGER, whereas in media it is
                // TEXT.
                final HashMap<String, TableInfo.Column> _columnsPodcasts = new HashMap<String, TableInfo.Column>(19);
                _columnsPodcasts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPodcasts.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0));
                _columnsPodcasts.put("filesize", new TableInfo.Column("filesize", "INTEGER", true, 0));
                _columnsPodcasts.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0));
                _columnsPodcasts.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsPodcasts.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
                _columnsPodcasts.put("fave", new TableInfo.Column("fave", "INTEGER", true, 0));
                _columnsPodcasts.put("archive", new TableInfo.Column("archive", "INTEGER", true, 0));
                _columnsPodcasts.put("feedName", new TableInfo.Column("feedName", "TEXT", false, 0));
                _columnsPodcasts.put("file", new TableInfo.Column("file", "TEXT", false, 0));
                _columnsPodcasts.put("guid", new TableInfo.Column("guid", "TEXT", false, 0));
                _columnsPodcasts.put("author", new TableInfo.Column("author", "TEXT", false, 0));
                _columnsPodcasts.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsPodcasts.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsPodcasts.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsPodcasts.put("link", new TableInfo.Column("link", "TEXT", false, 0));
                _columnsPodcasts.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsPodcasts.put("created", new TableInfo.Column("created", "TEXT", false, 0));
                _columnsPodcasts.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPodcasts = new HashSet<TableInfo.ForeignKey>(1);
                // podcasts, like media, expects NO ACTION toward feeds.
                _foreignKeysPodcasts.add(new TableInfo.ForeignKey("feeds", "NO ACTION", "NO ACTION", Arrays.asList("fid"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPodcasts = new HashSet<TableInfo.Index>(1);
                _indicesPodcasts.add(new TableInfo.Index("index_podcasts_fid", false, Arrays.asList("fid")));
                final TableInfo _infoPodcasts = new TableInfo("podcasts", _columnsPodcasts, _foreignKeysPodcasts, _indicesPodcasts);
                final TableInfo _existingPodcasts = TableInfo.read(_db, "podcasts");
                if (! _infoPodcasts.equals(_existingPodcasts)) {
                    throw new IllegalStateException("Migration didn't properly handle podcasts(vip.gaus.drupal.pocket.db.entity.Podcast).\n"
                            + " Expected:\n" + _infoPodcasts + "\n"
                            + " Found:\n" + _existingPodcasts);
                }
                // tcategories expects 19 columns with no keys or indices.
                final HashMap<String, TableInfo.Column> _columnsTcategories = new HashMap<String, TableInfo.Column>(19);
                // tid is read back as primary-key position 1 with not-null true, matching its
                // separate PRIMARY KEY clause.
                _columnsTcategories.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1));
                _columnsTcategories.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                _columnsTcategories.put("ar", new TableInfo.Column("ar", "TEXT", false, 0));
                _columnsTcategories.put("zhcn", new TableInfo.Column("zhcn", "TEXT", false, 0));
                _columnsTcategories.put("zhtw", new TableInfo.Column("zhtw", "TEXT", false, 0));
                _columnsTcategories.put("de", new TableInfo.Column("de", "TEXT", false, 0));
                _columnsTcategories.put("fr", new TableInfo.Column("fr", "TEXT", false, 0));
                _columnsTcategories.put("es", new TableInfo.Column("es", "TEXT", false, 0));
                _columnsTcategories.put("el", new TableInfo.Column("el", "TEXT", false, 0));
                _columnsTcategories.put("hi", new TableInfo.Column("hi", "TEXT", false, 0));
                _columnsTcategories.put("in", new TableInfo.Column("in", "TEXT", false, 0));
                _columnsTcategories.put("it", new TableInfo.Column("it", "TEXT", false, 0));
                _columnsTcategories.put("ms", new TableInfo.Column("ms", "TEXT", false, 0));
                _columnsTcategories.put("nl", new TableInfo.Column("nl", "TEXT", false, 0));
                _columnsTcategories.put("ja", new TableInfo.Column("ja", "TEXT", false, 0));
                _columnsTcategories.put("ko", new TableInfo.Column("ko", "TEXT", false, 0));
                _columnsTcategories.put("ru", new TableInfo.Column("ru", "TEXT", false, 0));
                _columnsTcategories.put("su", new TableInfo.Column("su", "TEXT", false, 0));
                _columnsTcategories.put("th", new TableInfo.Column("th", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTcategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTcategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTcategories = new TableInfo("tcategories", _columnsTcategories, _foreignKeysTcategories, _indicesTcategories);
                final TableInfo _existingTcategories = TableInfo.read(_db, "tcategories");
                if (! _infoTcategories.equals(_existingTcategories)) {
                    throw new IllegalStateException("Migration didn't properly handle tcategories(vip.gaus.drupal.pocket.db.entity.TCategory).\n"
                            + " Expected:\n" + _infoTcategories + "\n"
                            + " Found:\n" + _existingTcategories);
                }
            }
        }, "88e3c0fb4fe090ea77399ebb74d2ef71", "ea3c6e773a99a2b0316a816cbf6c1fa9");
        // The callback links the delegate above into the helper's create, upgrade and open
        // lifecycle. The name comes straight from the configuration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory was chosen when the database was configured. Whatever helper it builds is
        // returned unchanged.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker that notifies observers when the listed tables change.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the twelve entity tables, without room_master_table. A table created above but
        // left off this list would be invisible to observers, so the list must be kept in step
        // with createAllTables.
        return new InvalidationTracker(this, "feeds","categories","articles","authors","books","documentations","commands","notes","media","channels","podcasts","tcategories");
    }

    /**
     * Uses double-checked locking, so the first call builds a FeedDaoImpl bound to this database
     * and every later call returns that same instance.
     */
    @Override
    public FeedDao getFeedDao() {
        // Fast path: once the field is set, no lock is taken.
        if (_feedDao != null) {
            return _feedDao;
        } else {
            synchronized(this) {
                // Checks again inside the lock, because another thread may have created the
                // instance between the first check and taking the lock. Without this check, two
                // instances could be created.
                if(_feedDao == null) {
                    _feedDao = new FeedDaoImpl(this);
                }
                return _feedDao;
            }
        }
    }

    /**
     * Same lazy pattern, creating a CategoryDaoImpl at most once per database.
     */
    @Override
    public CategoryDao getAudioDao() {
        if (_audioDao != null) {
            return _audioDao;
        } else {
            synchronized(this) {
                if(_audioDao == null) {
                    _audioDao = new CategoryDaoImpl(this);
                }
                return _audioDao;
            }
        }
    }

    /**
     * Same lazy pattern for ArticleDaoImpl.
     */
    @Override
    public ArticleDao getArticleDao() {
        if (_articleDao != null) {
            return _articleDao;
        } else {
            synchronized(this) {
                if(_articleDao == null) {
                    _articleDao = new ArticleDaoImpl(this);
                }
                return _articleDao;
            }
        }
    }

    /**
     * Same lazy pattern for AuthorDaoImpl.
     */
    @Override
    public AuthorDao getAuthorDao() {
        if (_authorDao != null) {
            return _authorDao;
        } else {
            synchronized(this) {
                if(_authorDao == null) {
                    _authorDao = new AuthorDaoImpl(this);
                }
                return _authorDao;
            }
        }
    }

    /**
     * Same lazy pattern for BookDaoImpl.
     */
    @Override
    public BookDao getBookDao() {
        if (_bookDao != null) {
            return _bookDao;
        } else {
            synchronized(this) {
                if(_bookDao == null) {
                    _bookDao = new BookDaoImpl(this);
                }
                return _bookDao;
            }
        }
    }

    /**
     * Same lazy pattern, returning a NoteDaoImpl2 typed as NoteDao2.
     */
    @Override
    public NoteDao2 getSubscriptionDao() {
        if (_subscriptionDao != null) {
            return _subscriptionDao;
        } else {
            synchronized(this) {
                if(_subscriptionDao == null) {
                    _subscriptionDao = new NoteDaoImpl2(this);
                }
                return _subscriptionDao;
            }
        }
    }

    /**
     * Same lazy pattern, returning a DocumentationDao instance typed as CommandDao.
     */
    @Override
    public CommandDao getPlaylistDao() {
        if (_playlistDao != null) {
            return _playlistDao;
        } else {
            synchronized(this) {
                if(_playlistDao == null) {
                    _playlistDao = new DocumentationDao(this);
                }
                return _playlistDao;
            }
        }
    }

    /**
     * Same lazy pattern, returning a NoteDaoImpl typed as NoteDao.
     */
    @Override
    public NoteDao getDownloadDao() {
        if (_downloadDao != null) {
            return _downloadDao;
        } else {
            synchronized(this) {
                if(_downloadDao == null) {
                    _downloadDao = new NoteDaoImpl(this);
                }
                return _downloadDao;
            }
        }
    }

    /**
     * Same lazy pattern, returning a MediaDaoImpl.
     */
    @Override
    public MediaDao getQueueDao() {
        if (_queueDao != null) {
            return _queueDao;
        } else {
            synchronized(this) {
                if(_queueDao == null) {
                    _queueDao = new MediaDaoImpl(this);
                }
                return _queueDao;
            }
        }
    }

    /**
     * Same lazy pattern, returning a ChannelDaoImpl.
     */
    @Override
    public ChannelDao getPlaybackDao() {
        if (_playbackDao != null) {
            return _playbackDao;
        } else {
            synchronized(this) {
                if(_playbackDao == null) {
                    _playbackDao = new ChannelDaoImpl(this);
                }
                return _playbackDao;
            }
        }
    }

    /**
     * Same lazy pattern, storing the PodcastDaoImpl in _categoryDao.
     */
    @Override
    public PodcastDao getPodcastDao() {
        if (_categoryDao != null) {
            return _categoryDao;
        } else {
            synchronized(this) {
                if(_categoryDao == null) {
                    _categoryDao = new PodcastDaoImpl(this);
                }
                return _categoryDao;
            }
        }
    }

    /**
     * Deletes every row from the twelve entity tables but keeps their schemas and
     * room_master_table. Either all deletes commit together or none do.
     */
    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed,
        // because it does blocking disk writes.
        super.assertNotMainThread();
        // Takes the writable connection before the transaction starts, so every DELETE below runs
        // on it.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is started on the database object so that the deletes share one
            // commit or one rollback.
            super.beginTransaction();
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // Child tables go first, with feeds last. For example, media and podcasts rows, whose
            // NO ACTION keys would block deleting a feed, are already gone when feeds is emptied.
            // Likewise, books goes after notes, commands and documentations, and authors goes
            // after books.
            for (String table : new String[] {"articles", "media", "podcasts", "notes", "commands", "documentations", "books", "authors", "categories", "channels", "tcategories", "feeds"})
                _db.execSQL("DELETE FROM `" + table + "`");
            // Reached only if every DELETE succeeded. If any one throws, this is skipped and
            // endTransaction rolls back all of them.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws, so the transaction is always ended and the
            // connection is not left inside it.
            super.endTransaction();
        }
    }
}
